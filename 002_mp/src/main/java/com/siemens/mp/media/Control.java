package com.siemens.mp.media;

/**
 * A control of a Controllable.
 */
public interface Control
{
}
