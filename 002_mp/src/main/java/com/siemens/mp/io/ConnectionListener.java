package com.siemens.mp.io;

/**
 * Receives the data that arrives on a connection.
 */
public interface ConnectionListener
{
  /**
   * Called with the bytes that arrive on the connection.
   */
  public void receiveData(byte[] data);
}
