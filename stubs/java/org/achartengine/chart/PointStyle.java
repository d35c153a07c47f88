/*
 * Stand-in for achartengine's PointStyle: the marker drawn at each point of a line series. Written from the
 * project's callers.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
