package com.siemens.mp.misc;

/**
 * Base of the classes that hold native memory.
 */
public class NativeMem
{
  // ======================================= CONSTRUCTOR =======================================

  public NativeMem()
  {
  }
}
