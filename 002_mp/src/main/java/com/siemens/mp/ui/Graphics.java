package com.siemens.mp.ui;

import com.siemens.mp.misc.NativeMem;

/**
 * Permits access to graphics.
 */
public class Graphics extends NativeMem {

	/**
	 * The target image is not kept, so the draw calls below change nothing.
	 */
	public Graphics(Image image) { }

    /**
     * Draws a character.
     * 
     */
	public void drawChar(
			char ch,
			int xCoord,
			int yCoord,
			int anchor, 
			int Color, int font) {
	}

    /**
     * Draws a string of characters.
     * 
     */
    public void drawChars(
    		char[] data,
    		int offset, 
    		int length,
    		int xCoord,
    		int yCoord,
    		int anchor,
    		int Color, int font) {
	}

}
