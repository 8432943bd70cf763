package com.siemens.mp;

/**
 * Thrown when the phone does not allow the call.
 */
public class NotAllowedException extends Exception
{
}
