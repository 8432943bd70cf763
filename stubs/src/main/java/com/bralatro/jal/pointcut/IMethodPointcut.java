package com.bralatro.jal.pointcut;

/**
 * Stand-in for the aspect library's pointcut on one method.
 */
public interface IMethodPointcut {
	IBlockPointcut getBody();
}
