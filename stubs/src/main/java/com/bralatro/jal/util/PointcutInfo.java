package com.bralatro.jal.util;

/**
 * Stand-in for the aspect library's pointcut information, named but not called by the aspect engines.
 */
public class PointcutInfo {
}
