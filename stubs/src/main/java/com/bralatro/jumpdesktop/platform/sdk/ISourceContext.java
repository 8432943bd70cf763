package com.bralatro.jumpdesktop.platform.sdk;

import java.io.File;

/**
 * Stand-in for the jumplet host's source context: the game's source code.
 */
public interface ISourceContext {
	File getSourceCodeContextDir();
}
