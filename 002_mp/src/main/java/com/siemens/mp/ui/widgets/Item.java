package com.siemens.mp.ui.widgets;

import com.siemens.mp.misc.NativeMem;

/**
 * Permits access to an item.
 */
public class Item extends NativeMem {

	// A method named like the class, not a constructor
	public void Item() {}
	/**
	 * getLabel returns null even after setLabel is called.
	 */
	public void setLabel(String label) {}
	public String getLabel() {return null;}
	public Object getNativeWidget(){		return null;	}
}
