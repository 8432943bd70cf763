package com.zenvario.util;

/**
 * Stand-in for the handset's launcher: the URI a MIDlet was launched with, taken from the system
 * property muglet.uri.
 */
public class Muglet {
	private final String uri;

	private Muglet(String uri) {
		this.uri = uri;
	}

	/** No Muglet where no launch URI is set. */
	public static Muglet getMuglet() {
		String uri = System.getProperty("muglet.uri");
		return uri == null ? null : new Muglet(uri);
	}

	public String getURI() {
		return uri;
	}
}
