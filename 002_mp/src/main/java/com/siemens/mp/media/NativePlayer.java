/*
 * Player that also implements VolumeControl and TimeBase, so a single object covers playback,
 * volume and timing. Both constructors ignore their stream, type or locator. realize, prefetch,
 * start, stop, deallocate and close do nothing. The getters report 0, false or null, setLevel
 * returns 0 whatever level is requested, and the static getPlayerListener returns null.
 */
package com.siemens.mp.media;

import com.siemens.mp.media.control.VolumeControl;

import java.io.IOException;
import java.io.InputStream;

public final class NativePlayer implements Player, VolumeControl, TimeBase
{
  // ======================================= CONSTRUCTION =======================================

  public NativePlayer(InputStream stream, String type) throws MediaException, IOException
  {
  }

  public NativePlayer(String locator) throws MediaException, IOException
  {
  }

  // ======================================= STATE TRANSITIONS =======================================

  public void realize() throws MediaException
  {
  }

  public void prefetch() throws MediaException
  {
  }

  public void start() throws MediaException
  {
  }

  public void stop()
  {
  }

  public void deallocate()
  {
  }

  public void close()
  {
  }

  public long setMediaTime(long now) throws MediaException
  {
    // Returns 0 for any requested time, and getMediaTime also reports 0 afterwards.
    return 0;
  }

  public long getMediaTime()
  {
    return 0;
  }

  public int getState()
  {
    // Reports 0 at every point, since none of the transition methods records a state.
    return 0;
  }

  public long getDuration()
  {
    return 0;
  }

  public String getContentType()
  {
    return null;
  }

  public void setLoopCount(int count)
  {
  }

  public void addPlayerListener(PlayerListener playerListener)
  {
  }

  public void removePlayerListener(PlayerListener playerListener)
  {
  }

  public static NativePlayerListener getPlayerListener()
  {
    return null;
  }

  public Control[] getControls()
  {
    return null;
  }

  public Control getControl(String controlType)
  {
    // Returns null for every controlType, even though this class implements VolumeControl itself.
    return null;
  }

  public void setMute(boolean mute)
  {
  }

  public boolean isMuted()
  {
    return false;
  }

  public int setLevel(int level)
  {
    return 0;
  }

  public int getLevel()
  {
    return 0;
  }

  public void setTimeBase(TimeBase master) throws MediaException
  {
  }

  public TimeBase getTimeBase()
  {
    // Returns null rather than this object, although the class implements TimeBase.
    return null;
  }

  public long getTime()
  {
    return 0;
  }
}
