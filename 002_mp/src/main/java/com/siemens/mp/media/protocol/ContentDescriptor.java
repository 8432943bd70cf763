/*
 * Content-type descriptor whose constructor ignores its argument, so getContentType returns null.
 */
package com.siemens.mp.media.protocol;

public class ContentDescriptor {

	public ContentDescriptor(String contentType) {
	}

	public String getContentType() {
		return null; 
	}

}
