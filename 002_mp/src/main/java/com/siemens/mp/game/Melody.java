/*
 * NativeMem subclass whose package-private constructor takes notes and a tempo in milliseconds but
 * keeps neither.
 */
package com.siemens.mp.game;

import com.siemens.mp.misc.NativeMem;

public class Melody extends NativeMem
{
  // ======================================= CONSTRUCTOR =======================================

  Melody(int[] notes, int tempoInMilliSeconds)
  {
    super();
  }
}
