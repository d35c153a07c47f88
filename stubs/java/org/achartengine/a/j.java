/*
 * Stand-in for achartengine's PointStyle (the project calls it by this short name): the marker drawn at each
 * point of a line series. Written from the project's callers.
 */
package org.achartengine.a;

public enum j {
	CIRCLE
}
