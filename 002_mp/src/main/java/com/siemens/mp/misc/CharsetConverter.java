/*
 * Package-private static converters between characters and byte forms named gsm and exen. Every
 * method returns a constant (0, null or a space), so no conversion takes place and the array and
 * string variants hand back no data.
 */
package com.siemens.mp.misc;

final class CharsetConverter {

	public static final byte ascii2gsm(char c) {
		return 0;
	}

	public static final byte[] ascii2gsm(String s, int length) {
		return null;
	}

	public static final byte[] ascii2gsm(String s) {
		return null;
	}

	/**
	 * Maps every byte to a space character, whatever its value.
	 */
	public static final char gsm2ascii(byte b) {
		return ' ';
	}

	public static final String gsm2ascii(byte b[]) {
		return null;
	}

	public static final byte ascii2exen(char c) {
		return 0;
	}

	public static final byte[] ascii2exen(String s, int length) {
		return null;
	}

	public static final byte[] ascii2exen(String s) {
		return null;
	}

	public static final char exen2ascii(byte b) {
		return ' ';
	}

	public static final String exen2ascii(byte b[]) {
		return null;
	}

}
