/*
 * Abstract Controllable data source whose connect, start, stop and disconnect do nothing, and
 * whose getters all return null. The locator passed to the constructor is not kept, so getLocator
 * cannot report it.
 */
package com.siemens.mp.media.protocol;

import com.siemens.mp.media.Control;
import com.siemens.mp.media.Controllable;

import java.io.IOException;

public abstract class DataSource implements Controllable {

	
	public DataSource(String locator) {
	}


	public String getLocator() {
		return null;
	}

	public void connect() throws IOException {
		
	}

	public void disconnect() {
		
	}

	public void start() throws IOException {
		
	}

	public void stop() throws IOException {
		
	}

	public SourceStream[] getStreams() {
		return null;
	}

	public String getContentType() {
		return null;
	}

	/**
	 * Returns null for every control type, so callers must check the result before use.
	 */
	public Control getControl(String controlType) {
		return null;
	}

	public Control[] getControls() {
		return null;
	}

}
