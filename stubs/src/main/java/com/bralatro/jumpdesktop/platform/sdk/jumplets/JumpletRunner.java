package com.bralatro.jumpdesktop.platform.sdk.jumplets;

import com.bralatro.jal.SourceAdjustment;
import com.bralatro.jumpdesktop.platform.sdk.JumpContext;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the jumplet host's start: JumpletRunner <jump root> <class name> [Name=value ...]
 * runs a jumplet's lifecycle, or an aspect engine over the source context, on the context laid out
 * under the jump root. The current folder is the host's working folder.
 */
public class JumpletRunner {
	public static void main(String[] argv) throws Exception {
		try {
			run(argv);
		} catch (JumpProcessException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	public static void run(String... argv) throws Exception {
		JumpContext context = new JumpContext(new File(argv[0]));
		Map<String, String> args = new HashMap<String, String>();
		for (int i = 2; i < argv.length; i++) {
			String[] nameAndValue = argv[i].split("=", 2);
			args.put(nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : "");
		}
		Object plugin = Class.forName(argv[1]).getDeclaredConstructor().newInstance();
		if (plugin instanceof IAspectEngine) {
			IAspectEngine engine = (IAspectEngine) plugin;
			((AbstractAspectEngine) plugin).args = args;
			SourceAdjustment adjustment = new SourceAdjustment(context.getSourceCodeContextDir());
			engine.preExecute(adjustment);
			engine.execute(adjustment);
			engine.postExecute(adjustment);
			adjustment.save();
		} else {
			Jumplet jumplet = (Jumplet) plugin;
			jumplet.context = context;
			jumplet.args = args;
			jumplet.jumpletInit();
			jumplet.validateArgs();
			jumplet.jumpletExecute();
			jumplet.jumpletCleanup();
		}
	}

	static IJumpletArgs arg(Map<String, String> args, String name) {
		final String value = args.get(name);
		return value == null ? null : () -> value;
	}
}
