package com.bralatro.jumpdesktop.platform.sdk.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.IResourceContext;

/**
 * Stand-in for the jumplet host's base of jumplets that work on a game's resources.
 */
public abstract class ResourceJumplet extends Jumplet {
	public IResourceContext getResourceContext() {
		return context;
	}
}
