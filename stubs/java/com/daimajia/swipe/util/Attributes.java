/*
 * Stand-in for the swipe-row library's util.Attributes (com.daimajia.swipe): Single lets one row of a list
 * stay swiped open at a time, Multiple lets any number stay open.
 */
package com.daimajia.swipe.util;

public class Attributes {
	public enum Mode {
		Single, Multiple
	}
}
