package com.bralatro.jumpdesktop.platform.sdk.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.ISourceContext;

/**
 * Stand-in for the jumplet host's base of jumplets that work on a game's source.
 */
public abstract class SourceJumplet extends Jumplet {
	public ISourceContext getSourceContext() {
		return context;
	}
}
