/*
 * Stream connection for storage paths, built on the CLDC ConnectionBase and holding a File helper
 * and an integer descriptor. The private stream classes in this package take a Protocol in their
 * constructors. openPrim, openInputStream and openOutputStream return null, and the synchronized
 * closeInputStream and closeOutputStream do nothing.
 */
package com.siemens.mp.io.storage;

import com.siemens.mp.io.File;
import com.sun.cldc.io.ConnectionBase;
import com.sun.cldc.io.ConnectionBaseInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

public class Protocol extends ConnectionBase implements StreamConnection, ConnectionBaseInterface
{
  // ======================================= INSTANCES =======================================

  protected File File;
  /**
   * Never assigned here, so it keeps its default value of 0.
   */
  protected int iFileDescriptor;

  // ======================================= CONSTRUCTION =======================================

  protected synchronized void closeInputStream()
  {
  }

  protected synchronized void closeOutputStream()
  {
  }

  public void open(String name, int mode, boolean timeouts) throws IOException
  {
  }

  public Connection openPrim(String name, int mode, boolean timeouts) throws IOException
  {
    return null;
  }

  /**
   * Returns null, so a caller must check the result before reading from it.
   */
  public InputStream openInputStream() throws IOException
  {
    return null;
  }

  public OutputStream openOutputStream() throws IOException
  {
    return null;
  }

  public void close() throws IOException
  {
  }
}
