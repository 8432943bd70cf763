package com.bralatro.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.jumplets.JumpletRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/** A game project with a jump root four folders below it, and the runner's output on it. */
class JumpRoot {
	final File project, root;

	JumpRoot(TemporaryFolder temp) throws Exception {
		project = temp.newFolder("game");
		root = new File(project, "a/b/c/jump");
		for (String context : new String[] {"source", "resource", "packaging"}) new File(root, context).mkdirs();
	}

	File write(File dir, String path, String text) throws Exception {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** Runs the class through JumpletRunner and gives what it printed. */
	String run(String className, String... args) throws Exception {
		String[] argv = new String[args.length + 2];
		argv[0] = root.getPath();
		argv[1] = className;
		System.arraycopy(args, 0, argv, 2, args.length);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			JumpletRunner.run(argv);
		} finally {
			System.setOut(out);
			System.out.print(printed);
		}
		return printed.toString();
	}
}
