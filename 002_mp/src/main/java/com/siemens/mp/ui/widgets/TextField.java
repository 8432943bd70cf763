/*
 * Text field item tied to an lcdui TextField. String edits, maximum size and constraints are not
 * stored, so getMaxSize and getConstraints return 0, and setMaxSize also returns 0.
 */
package com.siemens.mp.ui.widgets;

/**
 * Permits access to a text field.
 */
public class TextField extends Item {
	
	public TextField(String label, String text, int maxSize, int constraints, javax.microedition.lcdui.TextField j2meTF) {
		
	}
	
	public void setString(String text){
	}

	public void insert(String src, int position) {
	}

	public void delete(int offset, int length){
	}
	
	public int setMaxSize(int maxSize ) {
	   return 0;
	}
	
	public int getMaxSize() {
	   return 0;
	}

	public void setConstraints(int constraints){
	}
	
	public int getConstraints() {
	   return 0;
	}
}
