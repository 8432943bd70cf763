package com.bralatro.jal.pointcut;

/**
 * Stand-in for a pointcut type of the aspect library that the aspect engines name but don't call.
 */
public interface IClassPointcut {
}
