/*
 * Text box widget whose constructor and editing methods keep no text or settings; its getters
 * return 0.
 */
package com.siemens.mp.ui.widgets;

/**
 * Permits access to a text box.
 */
public class TextBox extends Widget {

	public TextBox(String title, String text, int maxSize, int constraints) {
		
	}

	/**
	 * Declares two exceptions but never throws them, whatever src or position is given.
	 */
	public void insert(String src, int position)
	throws ArrayIndexOutOfBoundsException, IllegalArgumentException{
		
	}
	
	public void setConstraints(int constraints) {}
	public int getConstraints() {return 0;}
	/**
	 * Returns 0 for any maxSize rather than an applied size.
	 */
	public int setMaxSize(int maxSize) {return 0;}
	public void setString(String text) {}
	
	public int getMaxSize() {return 0;}

	public void delete(int offset, int length) {}
	
	public void requestFocus() {}
}
