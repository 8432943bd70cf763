/*
 * Date field item whose setters store nothing: getInputMode reports 0 and getDate null, even right
 * after setDate.
 */
package com.siemens.mp.ui.widgets;

import java.util.Date;

/**
 * Permits access to a date field.
 */
public class DateField extends Item {

	public DateField(String label, int inputMode, javax.microedition.lcdui.DateField j2meDate ) {
		
	}

	public void setInputMode(int inputMode){
	}

	public int getInputMode() {
	   return 0;
	}

	public void setDate(Date date) {
	}

	public Date getDate(){
	   return null;
	}

}
