/*
 * Two static send overloads, one for text and one for raw bytes, each returning 0 without using
 * the destination or the message.
 */
package com.siemens.mp.gsm;

import com.siemens.mp.NotAllowedException;

import java.io.IOException;

public class SMS
{
  public static int send(String destination, String message) throws IOException, NotAllowedException
  {
    return 0;
  }

  public static int send(String destination, byte[] message) throws IOException, NotAllowedException
  {
    return 0;
  }
}
