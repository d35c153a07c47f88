/*
 * Stand-in for achartengine's BarChart, for its Type: how the bars of several series are placed. Written from the
 * project's callers.
 */
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		/** Series side by side. */
		DEFAULT,
		/** Series drawn over each other at the same x. */
		STACKED
	}
}
