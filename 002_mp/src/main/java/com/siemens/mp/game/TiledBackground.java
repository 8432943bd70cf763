/*
 * Tiled background taking a source, a mask, an animTileConfus byte array and a width and height,
 * in Image, ExtendedImage or raw byte-buffer form. None of the three constructors keeps its
 * arguments.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Image;

public class TiledBackground extends GraphicObject
{
  // ======================================= CONSTRUCTOR =======================================

  public TiledBackground(Image srcImg, Image maskImg, byte[] animTileConfus, int iWidth, int iHeight) throws IllegalArgumentException
  {
  }

  public TiledBackground(ExtendedImage srcImg, ExtendedImage maskImg, byte[] animTileConfus, int iWidth, int iHeight) throws IllegalArgumentException
  {
  }

  public TiledBackground(byte[] srcBuf, byte[] maskBuf, byte[] animTileConfus, int iWidth, int iHeight) throws IllegalArgumentException
  {
  }
}
