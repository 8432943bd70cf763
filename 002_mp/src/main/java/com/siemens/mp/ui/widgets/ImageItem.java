package com.siemens.mp.ui.widgets;

import javax.microedition.lcdui.Image;

/**
 * Permits to create image items for forms.
 */
public class ImageItem extends Item {
	/**
	 * Image, layout flags and alt text are discarded here and by the setters.
	 */
	public ImageItem(
			String label,
			Image image, 
			int flags,
			String altText) {
	}
	public void setImage(Image image) {
	}
	public void setLayout(int flags) {
	}
	public void setAltText(String altText) {
	}
}
