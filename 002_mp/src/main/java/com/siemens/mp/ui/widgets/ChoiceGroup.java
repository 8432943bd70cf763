/*
 * Choice group item built from labels, optional images and an lcdui ChoiceGroup. The constructor,
 * updateItemList and both setters ignore their arguments, so getSelectedExclusive reports index 0
 * and getSelectedMultiple reports null.
 */
package com.siemens.mp.ui.widgets;

import javax.microedition.lcdui.Image;

/**
 * Permits access to a choice group.
 */
public class ChoiceGroup extends Item {

	public ChoiceGroup(String label, int choiceType, String[] stringElements,
      Image[] imageElements, javax.microedition.lcdui.ChoiceGroup j2meGroup) {
	}

	public void updateItemList(String[] stringElements,
	      Image[] imageElements) {
		
	}

	public int getSelectedExclusive(){
	   return 0;
	}

	public void setSelectedExclusive (int index){
	}

	public int[] getSelectedMultiple(){
	   return null;
	}
	
	public void setSelectedMultiple (int[] selectedIndices){
	}
}
