/*
 * Abstract base for the color_game layers. Its constructors and setLayerImage keep nothing,
 * getLayerImage returns null, and paint draws nothing.
 */
package com.siemens.mp.color_game;

import com.siemens.mp.misc.NativeMem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Layer
{
  /**
   * Shared with subclasses, but no code here assigns it, so it stays null.
   */
  protected NativeMem NativeMemoryTable;

  protected Layer(int width, int height) throws IllegalArgumentException
  {
  }

  protected Layer(Image image) throws NullPointerException
  {
  }

  protected Image getLayerImage()
  {
    return null;
  }

  protected void setLayerImage(Image image) throws NullPointerException
  {
  }

  public void paint(Graphics g) throws NullPointerException
  {
  }
}
