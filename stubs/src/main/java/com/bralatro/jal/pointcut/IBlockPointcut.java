package com.bralatro.jal.pointcut;

/**
 * Stand-in for the aspect library's pointcut on a block of statements.
 */
public interface IBlockPointcut {
	/** Makes code the block's statements. */
	void replace(String code);
}
