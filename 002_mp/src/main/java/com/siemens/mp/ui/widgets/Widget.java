/*
 * Abstract native-memory base for screens; setTitle leaves the protected title field untouched and
 * getTitle returns null.
 */
package com.siemens.mp.ui.widgets;

import com.siemens.mp.misc.NativeMem;

/**
 * Permits access to a widget.
 */
public abstract class Widget extends NativeMem 
{
	protected String title;
	
	public void setTitle(String anytitle) { }
	public String getTitle() { return null; }
	public void setTickerText(String text) {}
}
