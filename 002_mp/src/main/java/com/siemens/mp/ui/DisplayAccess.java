package com.siemens.mp.ui;

/**
 * Permits access to the display.
 */
public class DisplayAccess {
	
	/**
	 * Does nothing, so calling it repeatedly or never has the same effect.
	 */
	public static void initNativeMem() {
	
	}

}
