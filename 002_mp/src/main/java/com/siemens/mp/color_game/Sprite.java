/*
 * Sprite layer whose three constructors all pass a 0 by 0 size to Layer and ignore their own
 * arguments. The collision check reports false, and the frame-sequence and image setters change
 * nothing.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Image;

public class Sprite extends Layer
{
  // ======================================= CONSTRUCTION =======================================

  public Sprite(Image image) throws NullPointerException
  {
    // Layer(int, int) is chosen over Layer(Image), and the image is not read, so a null image does
    // not throw here.
    super(0, 0);
  }

  public Sprite(Image image, int frameWidth, int frameHeight) throws NullPointerException, IllegalArgumentException
  {
    super(0, 0);
  }

  public Sprite(Sprite s) throws NullPointerException
  {
    super(0, 0);
  }

  // ======================================= UTILITY METHODS =======================================

  public boolean collidesWith(Image image, int x, int y, boolean pixelLevel)
  {
    // Returns false for every image, position and pixelLevel value.
    return false;
  }

  public void setFrameSequence(int[] sequence) throws ArrayIndexOutOfBoundsException, IllegalArgumentException
  {
  }

  public void setImage(Image img, int frameWidth, int frameHeight) throws NullPointerException, IllegalArgumentException
  {
  }
}
