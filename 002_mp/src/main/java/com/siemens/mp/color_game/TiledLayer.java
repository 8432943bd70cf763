/*
 * Grid layer described by columns, rows, a tile image and a tile size. The constructor passes a 0
 * by 0 size to Layer and keeps none of its arguments, and setStaticTileSet changes nothing.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Image;

public class TiledLayer extends Layer
{
  // ======================================= IMAGE-BASED CONSTRUCTION =======================================

  public TiledLayer(int columns, int rows, Image image, int tileWidth, int tileHeight) throws NullPointerException, IllegalArgumentException, OutOfMemoryError
  {
    super(0, 0);
  }

  // ======================================= IMAGE GETTERS/SETTERS =======================================

  public void setStaticTileSet(Image image, int tileWidth, int tileHeight) throws NullPointerException, IllegalArgumentException
  {
  }

  // ======================================= TILE CREATION =======================================

  public int createAnimatedTile(int staticTileIndex) throws IndexOutOfBoundsException, IllegalArgumentException
  {
    // Yields 0 for any staticTileIndex and records nothing, so repeated calls return the same
    // value.
    return 0;
  }
}
