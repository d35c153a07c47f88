/*
 * Stand-in for the swipe-row library's SwipeLayout.DragEdge (com.daimajia.swipe, called by its short name):
 * the side of the row a bottom view is attached to. Written from the project's callers.
 */
package com.daimajia.swipe;

public enum i {
	Left, Right
}
