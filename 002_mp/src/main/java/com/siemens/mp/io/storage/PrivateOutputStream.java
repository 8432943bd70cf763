/*
 * Package-private OutputStream over a storage Protocol whose constructor ignores the Protocol and
 * whose write and close methods discard everything.
 */
package com.siemens.mp.io.storage;

import java.io.IOException;
import java.io.OutputStream;

class PrivateOutputStream extends OutputStream
{
  public PrivateOutputStream(Protocol p)
  {
  }

  public void write(int b) throws IOException
  {
  }

  public void write(byte[] b) throws IOException
  {
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
  }

  public void close() throws IOException
  {
  }
}
