/*
 * Empty public class with no declared members.
 */
package com.siemens.mp.game;

public class Light
{
}
