package com.sun.cldc.io;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the CLDC connection protocol interface: a protocol opens its connection here.
 */
public interface ConnectionBaseInterface {
	Connection openPrim(String name, int mode, boolean timeouts) throws IOException;
}
