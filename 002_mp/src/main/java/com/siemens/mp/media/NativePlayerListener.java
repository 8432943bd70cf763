/*
 * Listener with a package-private constructor whose event method ignores the event type.
 */
package com.siemens.mp.media;

public class NativePlayerListener
{
  // ======================================= CONSTRUCTION =======================================

  NativePlayerListener()
  {
  }
  
  public void event(int eventType)
  {
  }
}
