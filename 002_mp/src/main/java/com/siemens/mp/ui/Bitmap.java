package com.siemens.mp.ui;

/**
 * Both constructors discard their arguments, so getWidth and getRows always report zero.
 */
public class Bitmap {

	/**
	 * @param image_width
	 * @param imagedata
	 * @param image_rows
	 */	
	public Bitmap(short image_width, byte[] imagedata, int image_rows) {	}

	/**
	 * @param image_width
	 * @param imagedata
	 */	
	public Bitmap(short image_width, byte[] imagedata) {	}
	
	public int getWidth() {	return 0; }
	
	public int getRows() { return 0; }

}
