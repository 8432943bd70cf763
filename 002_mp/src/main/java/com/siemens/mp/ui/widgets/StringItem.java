package com.siemens.mp.ui.widgets;

/**
 * Permits access to a string item.
 */
public class StringItem extends Item {

	/**
	 * Both constructors and setText store nothing.
	 */
	public StringItem(){
	}

	public StringItem(String label, String text){
	}
	
	public void setText(String text){
	}
}
