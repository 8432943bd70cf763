package com.siemens.mp.ui.widgets;

/**
 * Permits access to a dialog.
 */
public class DialogWidget extends Widget {
	/**
	 * The title is not assigned to the inherited field.
	 */
	public DialogWidget ( String title ) {
		
	}
}
