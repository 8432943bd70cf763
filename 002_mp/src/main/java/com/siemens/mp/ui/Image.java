/*
 * Image wrapper over native memory, built from dimensions, another image, byte ranges or a file
 * name, with static factories that produce lcdui images from files, bitmaps and RGB data. Every
 * constructor body is empty, so nothing is stored, and getWidth and getHeight return 0. Every
 * static factory returns null, so callers must handle a null image. The mirror methods leave the
 * passed image unchanged.
 */
package com.siemens.mp.ui;

import com.siemens.mp.misc.NativeMem;

import java.io.IOException;

/**
 * Permits access to an image.
 */
public class Image extends NativeMem {
	
	 /**
	  * Colour format code 5; the constructor that takes colorFormat ignores whatever value is
	  * passed.
	  */
	 public static final int COLOR_BMP_8BIT = 5;
	 
	 public Image(int width, int height) { }
	 public Image(Image originalImage) { }
	 public Image(byte[] b, int offset, int length) { } 
	 public Image(byte[] b, int offset, int length, boolean extendedMemory) { }
	 /**
	  * Declares IOException but never throws it; the file name and extendedMemory flag are both
	  * ignored.
	  */
	 public Image(String filename, boolean extendedMemory)
             throws IOException {
	 }
	 
	 public Image (byte[] b) { }
	 public Image(byte[] b, int offset, int len, int colorFormat) 
     throws IOException {
     }
            
	 static public javax.microedition.lcdui.Image createImageWithScaling 
     (String filename)
             throws IOException {
		 return null;
	 }
	
	 static public javax.microedition.lcdui.Image createImageWithoutScaling 
	 (String filename)
             throws IOException {
		 return null; 
	 }
	 
	 static public javax.microedition.lcdui.Image createImageFromBitmap
     (byte[] bitmapData, int bitmapWidth, int bitmapHeight) {
		return null;
	}
	
	 /**
	  * Declares ArrayIndexOutOfBoundsException and IOException, yet returns null without reading
	  * imagedata, so bad offsets or sizes raise nothing.
	  */
	 static public javax.microedition.lcdui.Image createRGBImage
	 (byte[] imagedata, int offset, int width, int height) 
	 throws ArrayIndexOutOfBoundsException, IOException {
		 return null;
	 }
	 

    /**
     * Returns the height of the image.
     */
    public int getHeight() { return 0; }

    /**
     * Returns the width of the image.
     * 
     */
    public int getWidth() { return 0; }
    
	/**
	 * Creates a transparent image from the bitmap data passed.
	 * 
	 * @param bitmapData
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return
	 */	
	public static javax.microedition.lcdui.Image createTransparentImageFromBitmap(byte[] bitmapData, int bitmapWidth, int bitmapHeight) {
		return null;
	}
	
	/**
	 * Leaves the passed image as it was, as does the vertical variant.
	 */
	public static void mirrorImageHorizontally (javax.microedition.lcdui.Image j2meimage) {
	}
	
	public static void mirrorImageVertically (javax.microedition.lcdui.Image j2meimage) {
	}
	
}
