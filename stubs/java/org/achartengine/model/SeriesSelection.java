/*
 * Stand-in for achartengine's SeriesSelection: the series and point under the last touch of a chart view.
 */
package org.achartengine.model;

public class SeriesSelection {
	final int seriesIndex;
	final int pointIndex;
	final double value;

	public SeriesSelection(int seriesIndex, int pointIndex, double value) {
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getValue() {
		return value;
	}
}
