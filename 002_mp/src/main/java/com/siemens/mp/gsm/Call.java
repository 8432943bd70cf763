/*
 * Static start takes a number string and returns without acting on it.
 */
package com.siemens.mp.gsm;

import com.siemens.mp.NotAllowedException;

public class Call
{
  public static void start(String MDN) throws NotAllowedException
  {
  }
}
