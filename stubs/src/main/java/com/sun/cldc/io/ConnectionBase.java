package com.sun.cldc.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

/**
 * Stand-in for the CLDC connection base: a protocol writes the stream openers it has, and the data
 * stream openers come on top of those.
 */
public abstract class ConnectionBase implements StreamConnection {
	public InputStream openInputStream() throws IOException {
		throw new IOException("No input stream on this connection");
	}

	public OutputStream openOutputStream() throws IOException {
		throw new IOException("No output stream on this connection");
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}
}
