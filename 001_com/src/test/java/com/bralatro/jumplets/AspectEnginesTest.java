/*
 * Runs source-rewriting jumplets on a small game source tree and checks the rewritten files.
 * Before each test, gameSource writes four Java files under the jump root's source context. Each
 * test then starts one jumplet through JumpRoot.run, which launches a separate JVM, and reads the
 * result back with main() or JumpRoot.read. The tests cover a call on one receiver type turned
 * into a static call, references to one class redirected to a wrapper, a method redirected to a
 * new static method that gets a generated body, and the message printed when that new method's
 * signature is absent.
 */
package com.bralatro.jumplets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AspectEnginesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private JumpRoot jump;
	private File source;

	/**
	 * The target class as written before any run; the offset test compares the file after the run
	 * with this text with only the return statement changed, so any other edit to the file fails
	 * that assertion.
	 */
	private static final String TIRA = "package com.tira.packaging.platform;\n\nimport javax.microedition.lcdui.Font;\n\n"
			+ "public class TiraStaticMethods {\n    public static int lineHeight(Font font) {\n        return 0;\n    }\n}\n";

	@Before
	public void gameSource() throws Exception {
		jump = new JumpRoot(temp);
		source = new File(jump.root, "source");
		// Buzzer declares its own vibrate(int) so the tests can check that a call with the same
		// name on an unrelated type keeps its form.
		jump.write(source, "com/game/Buzzer.java", "package com.game;\n\npublic class Buzzer {\n    public boolean vibrate(int ms) { return true; }\n}\n");
		jump.write(source, "com/game/Main.java", "package com.game;\n\nimport javax.microedition.lcdui.*;\nimport javax.microedition.media.Manager;\n\n"
				+ "public class Main {\n    // shakes\n    void hit(Display display, Buzzer buzzer, Font font) throws Exception {\n"
				+ "        display.vibrate(200);\n        buzzer.vibrate(200);\n        Manager.playTone(60, font.getHeight(), 50);\n    }\n}\n");
		// ManagerWrapper lives in the jumplet package and itself calls Manager; the wrapper test
		// checks that this call is left as it was.
		jump.write(source, "com/bralatro/jumplets/ManagerWrapper.java", "package com.bralatro.jumplets;\n\n"
				+ "public class ManagerWrapper {\n    static void tone() throws Exception { javax.microedition.media.Manager.playTone(1, 2, 3); }\n}\n");
		jump.write(source, "com/tira/packaging/platform/TiraStaticMethods.java", TIRA);
	}

	private String main() throws Exception {
		return jump.read(source, "com/game/Main.java");
	}

	@Test
	public void vibrateOnADisplayBecomesTheStaticCall() throws Exception {
		jump.run("com.telvinix.jumplets.aspects.AE_ReplaceStatic");
		String main = main();
		// The comment line in Main must survive the rewrite, so the engine has to edit calls
		// without dropping the text around them.
		assertTrue(main, main.contains("    // shakes\n"));
		assertTrue(main, main.contains("com.tira.packaging.platform.TiraStaticMethods.tiraVibrate(display, 200);"));
		// Only the call on a Display becomes tiraVibrate(display, 200); buzzer.vibrate is left
		// alone.
		assertTrue(main, main.contains("buzzer.vibrate(200);"));
	}

	@Test
	public void managerReferencesBecomeTheWrapperOutsideIt() throws Exception {
		jump.run("com.telvinix.jumplets.aspects.AE_ReplaceConstantPool");
		String main = main();
		assertTrue(main, main.contains("import com.bralatro.jumplets.ManagerWrapper;"));
		assertTrue(main, main.contains("ManagerWrapper.playTone(60, font.getHeight(), 50);"));
		assertTrue(jump.read(source, "com/bralatro/jumplets/ManagerWrapper.java").contains("javax.microedition.media.Manager.playTone(1, 2, 3)"));
	}

	@Test
	public void fontHeightGoesThroughTheNewMethodWithTheOffset() throws Exception {
		jump.run("com.bralatro.jumplets.aspects.AE_ReplaceStatic", "oldClassName=javax.microedition.lcdui.Font", "oldMethodName=getHeight",
				"newClassName=com.tira.packaging.platform.TiraStaticMethods", "newMethodName=lineHeight", "iOffset=2");
		// With iOffset=2, font.getHeight() in Main becomes TiraStaticMethods.lineHeight(font), and
		// the stub's "return 0;" becomes "return font.getHeight() + 2;".
		assertTrue(main(), main().contains("Manager.playTone(60, com.tira.packaging.platform.TiraStaticMethods.lineHeight(font), 50);"));
		assertEquals(TIRA.replace("return 0;", "return font.getHeight() + 2;"), jump.read(source, "com/tira/packaging/platform/TiraStaticMethods.java"));
	}

	@Test
	public void aSignatureNotThereIsAnAdjustException() throws Exception {
		// newMethodName=height names a method that TiraStaticMethods does not declare, so the run
		// prints an AdjustException giving the full signature it looked for.
		String printed = jump.run("com.bralatro.jumplets.aspects.AE_ReplaceStatic", "oldClassName=javax.microedition.lcdui.Font", "oldMethodName=getHeight",
				"newClassName=com.tira.packaging.platform.TiraStaticMethods", "newMethodName=height", "iOffset=2");
		assertTrue(printed, printed.contains("AdjustException: Method not found in com.tira.packaging.platform.TiraStaticMethods: public static int height(Font font)"));
	}
}
