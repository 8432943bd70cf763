package com.bralatro.jumpdesktop.platform.sdk.jumplets;

/**
 * Stand-in for the jumplet host's argument: the value given for one named argument.
 */
public interface IJumpletArgs {
	String getValue();
}
