package com.bralatro.jumpdesktop.platform.sdk.exceptions;

/**
 * Stand-in for the jumplet host's exception that ends a jump.
 */
public class JumpProcessException extends RuntimeException {
	public JumpProcessException(String message) {
		super(message);
	}

	public JumpProcessException(Throwable cause) {
		super(cause);
	}
}
