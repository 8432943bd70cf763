/*
 * Static factory for media players and tones. Both locator constants are null, the supported-type
 * and supported-protocol queries return null, every createPlayer overload returns null, playTone
 * does nothing, and getSystemTimeBase returns null.
 */
package com.siemens.mp.media;

import com.siemens.mp.media.protocol.DataSource;

import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
  // ======================================= DEVICE LOCATORS =======================================

  public static final String TONE_DEVICE_LOCATOR = null;
  /**
   * Because both constants are null, comparing a non-null locator to them with equals never
   * matches.
   */
  public static final String MIDI_DEVICE_LOCATOR = null;

  // ======================================= STATIC METHODS =======================================

  public static String[] getSupportedContentTypes(String protocol)
  {
    return null;
  }

  public static String[] getSupportedProtocols(String content_type)
  {
    return null;
  }

  public static Player createPlayer(String locator) throws IOException, MediaException
  {
    // Returns null for every locator, including the two constants above.
    return null;
  }

  public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
  {
    return null;
  }

  public static Player createPlayer(DataSource source) throws IOException, MediaException
  {
    return null;
  }

  public static void playTone(int note, int duration, int volume) throws MediaException
  {
  }

  public static TimeBase getSystemTimeBase()
  {
    return null;
  }
}
