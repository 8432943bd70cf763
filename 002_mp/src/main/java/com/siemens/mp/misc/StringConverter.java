/*
 * Static conversions between Java strings and byte arrays in GSM and ExEn forms, plain or
 * terminated. Each method returns null, so callers receive no converted data.
 */
package com.siemens.mp.misc;

public class StringConverter {
	
	protected static final byte TERMINATOR_7BITS = -1;
	
	public static byte[] Unicode2GSM(String str) {
		return null;
	}
	
	public static String GSM2Unicode(byte[] str) {
		return null;
	}

	public static String GsmTerminatedToString(byte[] s) {
		return null;
	}

	public static String ExEnTerminatedToString(byte[] s) {
		return null;
	}

	/**
	 * maxBytes is ignored, and the result is null for any input.
	 */
	public static byte[] StringToExEnTerminated(String str, int maxBytes) {
		return null;
	}

	public static byte[] StringToGsmTerminated(String str, int maxBytes) {
		return null;
	}

}
