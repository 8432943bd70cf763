package com.bralatro.jumpdesktop.platform.sdk.jumplets;

import com.bralatro.jal.exceptions.AdjustException;
import com.bralatro.jal.pointcut.IAdjustment;

/**
 * Stand-in for the jumplet host's aspect engine: it rewrites a game's source through an adjustment.
 */
public interface IAspectEngine {
	void preExecute(IAdjustment adj) throws AdjustException;
	void execute(IAdjustment adj) throws AdjustException;
	void postExecute(IAdjustment adj) throws AdjustException;
}
