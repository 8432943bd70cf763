/*
 * Static debug switch with output and assertion hooks, all of which are empty methods.
 */
package com.siemens.mp.misc;

public class Debug {

	/**
	 * As a compile-time constant false, this is inlined into callers, and calling on() does not
	 * change it.
	 */
	public static final boolean on = false;
	
	public static void on() {}
	public static void off() {}
	public static void set(int classSelect) {}
	
	public static void outln(String msg) {}
	public static void out(String msg) {}
	public static void outln(int classSelect, String msg) {}
	public static void out(int classSelect, String msg) {}
	
	/**
	 * Never throws or reports, even when b is false.
	 */
	public static void assert_(boolean b, String msg) {}

}
