/*
 * Static print overloads taking a message and up to three int values; each ignores its arguments
 * and prints nothing.
 */
package com.siemens.mp.misc;

public class DebugPrint {
	
    public static void print(String msg, int param1, int param2, int param3) {
    }

    public static void print(String msg, int param1, int param2) {
    }
    
    public static void print(String msg, int param) {
    }
    
    public static void print(String msg) {
    }
    
} //class
