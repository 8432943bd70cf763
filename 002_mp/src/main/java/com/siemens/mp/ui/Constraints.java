/*
 * Constraint and phone-number checks that answer false for every input; isSupported declares
 * IllegalArgumentException but never throws it.
 */
package com.siemens.mp.ui;

public class Constraints {
	
	public static boolean isSupported(int constraint)
    throws IllegalArgumentException{
		return false;
	}
	
	public static boolean fitsConstraints(int constraints, String str) {
		return false;
	}
	
	public static boolean isPhoneNumber(String str) {
		return false;
	}

}
