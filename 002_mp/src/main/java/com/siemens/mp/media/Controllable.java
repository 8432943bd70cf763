package com.siemens.mp.media;

/**
 * Gives the controls of an object.
 */
public interface Controllable
{
  public Control[] getControls();

  /**
   * Looks up one control by its type name.
   */
  public Control getControl(String controlType);
}
