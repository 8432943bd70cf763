package com.siemens.mp.media;

/**
 * Listens to a Player's events.
 */
public interface PlayerListener
{
}
