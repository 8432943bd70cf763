/*
 * Declares the media player contract of this API: a Player is Controllable, moves through the
 * realize, prefetch and start states, and can be stopped, deallocated and closed. It reports media
 * time, duration, state and content type, takes a loop count and player listeners, and runs on a
 * settable TimeBase.
 */
package com.siemens.mp.media;

/**
 * Plays media; its states go through realize, prefetch and start.
 */
public interface Player extends Controllable
{
  // ======================================= STATE TRANSITIONS =======================================

  public void realize() throws MediaException;

  public void prefetch() throws MediaException;

  public void start() throws MediaException;

  public void stop();

  public void deallocate();

  public void close();

  public long setMediaTime(long now) throws MediaException;

  public long getMediaTime();

  public int getState();

  public long getDuration();

  public String getContentType();

  public void setLoopCount(int count);

  public void addPlayerListener(PlayerListener playerListener);

  public void removePlayerListener(PlayerListener playerListener);

  public void setTimeBase(TimeBase master) throws MediaException;

  public TimeBase getTimeBase();
}
