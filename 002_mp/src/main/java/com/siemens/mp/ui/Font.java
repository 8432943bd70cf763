package com.siemens.mp.ui;

import com.siemens.mp.misc.NativeMem;

/**
 * Permits access to a font.
 */
public class Font extends NativeMem {

   /**
    * The given font is not stored, so all metrics below stay zero.
    */
   public Font(javax.microedition.lcdui.Font j2meFont) {
	   
   }

   /**
    * Sets font.
    * 
    */
   public void setFont(javax.microedition.lcdui.Font j2meFont) {
   }

   /**
    * Returns font number.
    */
   public int getFontNumber() {
	   return 0;
   }

   /**
    * Returns font style number.
    */
   public int getTextStyleNumber() {
	   return 0;
   }

   /**
    * Returns Baseline position of text.
    * 
    */
   public int getBaselinePosition() {
	   return 0;
   }

   /**
    * Returns the width of a character.
    */
   public int getCharWidth(char ch) {
	   // Width is zero for any character or string, so layout based on these measurements
	   // collapses to zero size.
	   return 0;
   }

   /**
    * Returns the width of a string.
    */
   public int getStringWidth(String str) {
	   return 0;
   }

   /**
    * Returns the height of the font.
    */
   public int getHeight() {
	   // Height and baseline are both zero, so text lines computed from them would overlap.
	   return 0;
   }

}
