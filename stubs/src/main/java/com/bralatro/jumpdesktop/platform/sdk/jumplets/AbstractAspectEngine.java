package com.bralatro.jumpdesktop.platform.sdk.jumplets;

import java.util.Map;

/**
 * Stand-in for the jumplet host's aspect engine base: the arguments JumpletRunner hands in.
 */
public abstract class AbstractAspectEngine {
	Map<String, String> args;

	/** Null for an argument not given. */
	public IJumpletArgs getArgs(String name) {
		return JumpletRunner.arg(args, name);
	}
}
