/*
 * Stand-in for the swipe-row library's SwipeLayout.ShowMode (com.daimajia.swipe, called by its short name):
 * PullOut slides the bottom view in beside the surface, LayDown leaves it lying still under the surface.
 */
package com.daimajia.swipe;

public enum l {
	LayDown, PullOut
}
