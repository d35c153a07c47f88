/*
 * Stand-in for achartengine's BarChart.Type (the project calls it by this short name): how the bars of several
 * series are placed. Written from the project's callers.
 */
package org.achartengine.a;

public enum c {
	/** Series side by side. */
	DEFAULT,
	/** Series drawn over each other at the same x. */
	STACKED
}
