/*
 * SMS datagram connection built on the CLDC ConnectionBase that also implements
 * ConnectionListener, whose receiveData takes a byte array. open and openPrim take a connection
 * name, a mode and a timeout flag, and openPrim returns null instead of a Connection. The
 * dataBuffer and open fields are declared, but no method here reads or writes them. Every datagram
 * method returns 0, null or nothing.
 */
package com.siemens.mp.io.sms;

import com.siemens.mp.io.ConnectionListener;
import com.sun.cldc.io.ConnectionBase;
import com.sun.cldc.io.ConnectionBaseInterface;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Datagram;
import javax.microedition.io.DatagramConnection;

public class Protocol extends ConnectionBase implements DatagramConnection, ConnectionListener, ConnectionBaseInterface
{
  // ======================================= INSTANCE VARIABLES =======================================

  protected byte[] dataBuffer;
  /**
   * Stays false because no method here assigns it, and close does not change it.
   */
  protected boolean open;

  // ======================================= CONSTRUCTION =======================================

  public void open(String name, int mode, boolean timeouts) throws IOException
  {
  }

  public Connection openPrim(String name, int mode, boolean timeouts) throws IOException
  {
    return null;
  }

  // ======================================= methods from DatagramConnection =======================================

  public int getMaximumLength()
  {
    // Reports 0, so a buffer sized from this value or from getNominalLength is empty.
    return 0;
  }

  public int getNominalLength()
  {
    return 0;
  }

  public void send(Datagram dgram) throws IOException
  {
  }

  public void receive(Datagram dgram) throws IOException
  {
  }

  // ======================================= methods from ConnectionListener =======================================

  public void receiveData(byte[] data)
  {
  }

  public void close() throws IOException
  {
  }

  public Datagram newDatagram(int size) throws IOException
  {
    // Every newDatagram overload returns null, so a datagram obtained here cannot be passed to
    // send or receive.
    return null;
  }

  public Datagram newDatagram(int size, String addr) throws IOException
  {
    return null;
  }

  public Datagram newDatagram(byte[] buf, int size) throws IOException
  {
    return null;
  }

  public Datagram newDatagram(byte[] buf, int size, String addr) throws IOException
  {
    return null;
  }
}
