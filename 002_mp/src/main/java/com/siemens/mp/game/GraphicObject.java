/*
 * Base for the game package's Sprite and TiledBackground, adding only a protected constructor to
 * NativeMem.
 */
package com.siemens.mp.game;

import com.siemens.mp.misc.NativeMem;

public class GraphicObject extends NativeMem
{
  // ======================================= CONSTRUCTOR =======================================

  protected GraphicObject()
  {
  }
}
