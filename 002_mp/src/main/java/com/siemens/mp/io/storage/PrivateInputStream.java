/*
 * Package-private InputStream over a storage Protocol. The constructor ignores the Protocol, every
 * read and skip returns 0, available reports 0, and mark and reset do nothing while markSupported
 * reports false.
 */
package com.siemens.mp.io.storage;

import java.io.IOException;
import java.io.InputStream;

class PrivateInputStream extends InputStream
{
  public PrivateInputStream(Protocol p)
  {
  }

  public int read() throws IOException
  {
    // Returns 0, which is a data byte value rather than the end-of-stream value of -1.
    return 0;
  }

  public int read(byte[] b) throws IOException
  {
    return 0;
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    return 0;
  }

  public long skip(long n) throws IOException
  {
    return 0;
  }

  public void mark(int readAheadLimit)
  {
  }

  public boolean markSupported()
  {
    return false;
  }

  public void reset() throws IOException
  {
  }

  public int available() throws IOException
  {
    return 0;
  }

  public void close() throws IOException
  {
  }
}
