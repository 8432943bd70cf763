/*
 * Test fixture that builds a game project in a temporary folder, with the jump root at a/b/c/jump
 * and its source, resource and packaging contexts. write and read handle files as UTF-8 text, and
 * run starts JumpletRunner in a child JVM on the jump root. run blocks until the child exits and
 * stores its exit code in exitCode, so tests read exitCode only after run returns.
 */
package com.bralatro.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.jumplets.JumpletRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.TemporaryFolder;

/** A game project with a jump root four folders below it, and the jumplet runner started on it. */
class JumpRoot {
	/**
	 * work is used only as the child's working directory; project holds the generic_integration
	 * files and build folders above the jump root.
	 */
	final File work, project, root;
	int exitCode;

	JumpRoot(TemporaryFolder temp) throws Exception {
		work = temp.newFolder("work");
		project = temp.newFolder("game");
		root = new File(project, "a/b/c/jump");
		for (String context : new String[] {"source", "resource", "packaging"}) new File(root, context).mkdirs();
	}

	File write(File dir, String path, String text) throws Exception {
		File file = new File(dir, path);
		// Missing parent folders are created, so tests can write nested paths such as
		// com/game/Main.java directly; the file is returned so a caller can mark it executable.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	String read(File dir, String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
	}

	/** Runs the class through JumpletRunner in the work folder and gives what it printed. */
	String run(String className, String... args) throws Exception {
		// The child uses the same java binary and class path as the test JVM, and gets the jump
		// root and jumplet class name ahead of the jumplet arguments.
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), JumpletRunner.class.getName(), root.getPath(), className));
		command.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so printed exceptions appear in the
		// returned text.
		Process process = new ProcessBuilder(command).directory(work).redirectErrorStream(true).start();
		// The output is read to the end before waitFor, so a child that fills the pipe cannot
		// stall waiting for a reader.
		String printed = new String(readAll(process), "UTF-8");
		exitCode = process.waitFor();
		System.out.print(printed);
		return printed;
	}

	private static byte[] readAll(Process process) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// The loop ends at end of stream, where read returns -1.
		for (int n; (n = process.getInputStream().read(buffer)) > 0;) out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
