package com.bralatro.jal.exceptions;

/**
 * Stand-in for the aspect library's failure to adjust a game's source.
 */
public class AdjustException extends Exception {
	public AdjustException(String message) {
		super(message);
	}
}
