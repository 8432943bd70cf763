package com.siemens.mp.media;

/**
 * A clock for media time.
 */
public interface TimeBase
{
  /**
   * The current time of this clock.
   */
  public long getTime();
}
