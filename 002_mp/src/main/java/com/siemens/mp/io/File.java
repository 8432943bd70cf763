/*
 * File access that mixes static path operations with instance operations on integer handles. Every
 * method returns 0, false or null without touching storage, and no state is kept between calls. A
 * handle obtained from open is the first argument to length, close, write and read.
 */
package com.siemens.mp.io;

import java.io.IOException;

public class File
{
  // ======================================= STATIC METHODS =======================================

  public static int debugWrite(String name, String data)
  {
    return 0;
  }

  // ======================================= FILE OPERATIONS =======================================

  public int open(String path) throws IOException
  {
    // Returns 0 as the handle for any path.
    return 0;
  }

  public static int exists(String path)
  {
    return 0;
  }

  /**
   * Unlike length, close, write and read, seek takes no handle argument; it returns 0.
   */
  public int seek(int offset, int whence) throws IOException
  {
    return 0;
  }

  public int length(int handle) throws IOException
  {
    return 0;
  }

  public int close(int handle) throws IOException
  {
    return 0;
  }

  public int write(int handle, byte[] data, int bufferOffset, int maxSize) throws IOException
  {
    return 0;
  }

  /**
   * Returns 0 bytes read for any handle, buffer, offset or size, and leaves the buffer unchanged.
   */
  public int read(int handle, byte[] buffer, int bufferOffset, int maxSize) throws IOException
  {
    return 0;
  }

  public static int delete(String path) throws IOException
  {
    return 0;
  }

  public static int rename(String srcPath, String dstPath) throws IOException
  {
    return 0;
  }

  public static int copy(String srcPath, String dstPath) throws IOException
  {
    return 0;
  }

  // ======================================= DIRECTORY MANAGEMENT =======================================

  public static boolean isDirectory(String path) throws IOException
  {
    return false;
  }

  public static String[] list(String directory) throws IOException
  {
    // Returns null, not an empty array, for any directory.
    return null;
  }
}
