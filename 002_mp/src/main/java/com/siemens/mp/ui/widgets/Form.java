/*
 * Form widget whose insert, setListener and deleteItem all do nothing, so no items are stored or
 * removed.
 */
package com.siemens.mp.ui.widgets;

/**
 * Permits access to a form.
 */
public class Form extends Widget {
	
	public Form(String title) {
		
	}

	public void insert(
			int itemIndex, 
			javax.microedition.lcdui.Item item,
			Object nativeMem) {
		
	}

	public void setListener(javax.microedition.lcdui.Form wrapper) {
	
	}
	
	public void deleteItem(int index) {
	
	}
}
