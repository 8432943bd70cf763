/*
 * Gauge item that keeps no state, so getValue returns 0 whatever initialValue or setValue
 * supplied.
 */
package com.siemens.mp.ui.widgets;

/**
 * Permits access to a gauge.
 */
public class Gauge extends Item {
	
	public Gauge(String label, 
			javax.microedition.lcdui.Gauge j2meGauge, 
			boolean interactive,
			int maxValue, 
			int initialValue) {
		
	}

	public void setValue(int value){
	}

	public void setMaxValue(int maxValue){
	}

	public int getValue() {
		return 0;
	}
	
}
