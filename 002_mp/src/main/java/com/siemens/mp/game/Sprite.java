/*
 * Sprite built from an image and a mask, from an ExtendedImage pair, or from raw byte buffers with
 * their dimensions. Each constructor ignores its arguments and stores nothing.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Image;

public class Sprite extends GraphicObject
{
  // ======================================= CONSTRUCTOR =======================================

  public Sprite(Image image, Image maskImage, int iFrames) throws IllegalArgumentException
  {
  }

  public Sprite(ExtendedImage extImg, ExtendedImage extMask, int iFrames) throws IllegalArgumentException
  {
  }

  public Sprite(byte[] buf, int iWidth, int iHeight, int iFrames, byte[] maskBuf, int maskWidth, int maskHeight) throws IllegalArgumentException
  {
  }
}
