package com.bralatro.jal.pointcut;

import com.bralatro.jal.exceptions.AdjustException;

/**
 * Stand-in for the aspect library's adjustment: a game's source as an aspect engine changes it.
 */
public interface IAdjustment {
	IProjectPointcut getProjectPointcut();

	/** The method of the named class whose declaration reads exactly as signature. */
	IMethodPointcut getMethodPointcut(String className, String signature) throws AdjustException;
}
