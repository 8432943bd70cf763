package com.siemens.mp.media.control;

import com.siemens.mp.media.Control;

/**
 * Controls the volume of a Player.
 */
public interface VolumeControl extends Control
{
  public void setMute(boolean mute);

  public boolean isMuted();

  /**
   * SiemensApiTest expects 0 back from NativePlayer when asked for 80.
   */
  public int setLevel(int level);

  public int getLevel();
}
