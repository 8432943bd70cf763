/*
 * Permission codes 0 to 4, checked by SecurityCheck, which answers false for every code and
 * argument.
 */
package com.siemens.mp.misc;

public class Security {

	public static final int JAVA_CALL = 0;
	public static final int FILE_IO = 1;
	public static final int SEND_SMS = 2;
	public static final int GET_MDN = 3;
	public static final int NETWORK_ACCESS = 4;

	public static boolean SecurityCheck(int what, Object arg) {
		return false;
	}

}
