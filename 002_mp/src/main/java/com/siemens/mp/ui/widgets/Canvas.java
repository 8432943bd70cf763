/*
 * Widget subclass adding no members; it inherits title and ticker methods unchanged.
 */
package com.siemens.mp.ui.widgets;

public class Canvas extends Widget {
}
