/*
 * Pairs an lcdui Image with NativeMem; the constructor keeps no reference to the image, and
 * getImage returns null.
 */
package com.siemens.mp.game;

import com.siemens.mp.misc.NativeMem;

import javax.microedition.lcdui.Image;

public class ExtendedImage extends NativeMem
{
  // ======================================= CONSTRUCTOR =======================================

  public ExtendedImage(Image image) throws IllegalArgumentException
  {
  }

  // ======================================= METHODS =======================================

  public Image getImage()
  {
    // Null even right after construction with a non-null image.
    return null;
  }
}
