package com.bralatro.jumpdesktop.platform.sdk;

import java.io.File;

/**
 * Stand-in for the jumplet host's packaging context: what goes into the built game.
 */
public interface IPackagingContext {
	File getPackagingContextDir();
}
