/*
 * Tests GenericIntegration, which reads generic_integration/integration.properties in the project,
 * runs each configured build script and copies its output folder into the jump context of the same
 * name. buildScript() writes a shell script that records its arguments and its build.properties
 * into out/built.txt. configure() writes the "source" build settings plus extra lines. The tests
 * cover the build cache, the ways of passing build properties, a jad build whose output also
 * replaces the root jad, a failing build, and the empty configuration written when none is found.
 */
package com.bralatro.jumplets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericIntegrationTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private JumpRoot jump;

	@Before
	public void buildScript() throws Exception {
		jump = new JumpRoot(temp);
		// The script writes "args: " and its arguments, appends build.properties when it exists,
		// and prints "built", which the cache test uses to tell a real build from a cached one.
		jump.write(jump.project, "build/build.sh", "#!/bin/sh\nmkdir -p out\necho \"args: $*\" > out/built.txt\n"
				+ "cat build.properties >> out/built.txt 2>/dev/null\necho built\n").setExecutable(true);
	}

	/**
	 * Every configuration builds in build with ./build.sh and takes out as its output, so
	 * built.txt ends up at source/built.txt under the jump root.
	 */
	private void configure(String source) throws Exception {
		jump.write(jump.project, "generic_integration/integration.properties",
				"source.baseDir=build\nsource.buildExec=./build.sh\nsource.outputDir=out\nsource.buildProperties.file=build.properties\n" + source);
	}

	@Test
	public void buildsIntoTheContextAndTakesTheCacheOnTheSecondRun() throws Exception {
		configure("source.srcDir=src\n");
		jump.write(jump.project, "build/build.properties", "existing=kept\n");
		jump.write(jump.project, "build/src/Game.java", "class Game {}\n");
		String first = jump.run("com.bralatro.jumplets.GenericIntegration", "source=level=3", "Use Cache=true");
		assertTrue(first, first.contains("built"));
		// With no type given, "source=level=3" is appended to the existing build.properties, and
		// the script sees both lines.
		assertEquals("args: \nexisting=kept\nlevel=3\n", jump.read(jump.root, "source/built.txt"));

		// Same properties and Use Cache=true: the run reports the cache and the script is not
		// started, so "built" never appears.
		String second = jump.run("com.bralatro.jumplets.GenericIntegration", "source=level=3", "Use Cache=true");
		assertTrue(second, second.contains("Using cache"));
		assertFalse(second, second.contains("built"));

		// Changing level to 4 misses the cache, so the script runs again.
		String changed = jump.run("com.bralatro.jumplets.GenericIntegration", "source=level=4", "Use Cache=true");
		assertTrue(changed, changed.contains("built"));
	}

	@Test
	public void handsBuildPropertiesOverInEachMode() throws Exception {
		jump.write(jump.project, "build/build.properties", "existing=kept\n");
		configure("source.buildProperties.type=file\n");
		jump.run("com.bralatro.jumplets.GenericIntegration", "source=a=1,b=2");
		// With type=file the properties replace the file's content: existing=kept is gone and the
		// comma-separated pairs become one line each.
		assertEquals("args: \na=1\nb=2\n", jump.read(jump.root, "source/built.txt"));

		jump.write(jump.project, "build/build.properties", "existing=kept\n");
		configure("source.buildProperties.type=commandline\nsource.buildArgs=-v\n");
		jump.run("com.bralatro.jumplets.GenericIntegration", "source=a=1,b=2");
		// commandline passes each pair as its own argument ahead of buildArgs and leaves
		// build.properties unchanged.
		assertEquals("args: a=1 b=2 -v\nexisting=kept\n", jump.read(jump.root, "source/built.txt"));

		// single,append joins the pairs into one value with a comma after each, puts it into
		// singleInfo's %v, and adds it after buildArgs: "-v -Dp=a=1,b=2,".
		configure("source.buildProperties.type=commandline,single,append\nsource.buildProperties.singleInfo=-Dp=%v\nsource.buildArgs=-v\n");
		jump.run("com.bralatro.jumplets.GenericIntegration", "source=a=1,b=2");
		assertEquals("args: -v -Dp=a=1,b=2,\nexisting=kept\n", jump.read(jump.root, "source/built.txt"));
	}

	@Test
	public void runsOnlyTheConfiguredBuildsAndRefreshesTheJad() throws Exception {
		jump.write(jump.root, "game.jad", "MIDlet-Name: Game\nOld: x\n");
		jump.write(jump.project, "jad/build.sh", "#!/bin/sh\nmkdir -p out\nprintf 'MIDlet-Name: Game\\nMIDlet-Jar-URL: http://host/g.jar\\n' > out/game.jad\n").setExecutable(true);
		jump.write(jump.project, "generic_integration/integration.properties", "jad.baseDir=jad\njad.buildExec=./build.sh\njad.outputDir=out\njad.buildProperties.type=commandline\n");
		jump.run("com.bralatro.jumplets.GenericIntegration");
		assertEquals(0, jump.exitCode);
		String jad = "MIDlet-Name: Game\nMIDlet-Jar-URL: http://host/g.jar\n";
		// The jad build's output replaces the root game.jad, dropping "Old: x", and is also copied
		// to packaging; carriage returns are stripped before comparing, so line endings may
		// differ.
		assertEquals(jad, jump.read(jump.root, "game.jad").replace("\r", ""));
		assertEquals(jad, jump.read(jump.root, "packaging/game.jad").replace("\r", ""));
	}

	@Test
	public void aFailingBuildStopsTheRun() throws Exception {
		configure("");
		// The script creates output and then exits with 3; the run exits with 1 and nothing
		// reaches the source context.
		jump.write(jump.project, "build/build.sh", "#!/bin/sh\nmkdir -p out\necho stale > out/built.txt\nexit 3\n").setExecutable(true);
		jump.run("com.bralatro.jumplets.GenericIntegration");
		assertEquals(1, jump.exitCode);
		assertFalse(new File(jump.root, "source/built.txt").exists());
	}

	@Test
	public void stopsWithAnEmptyConfigurationWhereNoneIsFound() throws Exception {
		// With no integration.properties, the run fails with exit code 1 and leaves a new file at
		// that path.
		String printed = jump.run("com.bralatro.jumplets.GenericIntegration");
		assertEquals(1, jump.exitCode);
		assertTrue(printed, printed.contains("Build properties file not found"));
		assertTrue(new File(jump.project, "generic_integration/integration.properties").exists());
	}
}
