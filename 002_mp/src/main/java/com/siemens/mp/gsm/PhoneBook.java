/*
 * Static getMDN returns null, so callers must check before indexing the result.
 */
package com.siemens.mp.gsm;

import com.siemens.mp.NotAllowedException;

public class PhoneBook
{
  public static String[] getMDN() throws NotAllowedException
  {
    return null;
  }
}
