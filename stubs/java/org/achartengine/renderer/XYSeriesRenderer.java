/*
 * Stand-in for achartengine's XYSeriesRenderer: colour and style of one series. Written from the project's callers.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
	int color = Color.BLUE;
	float lineWidth = 1f;
	boolean displayValues;
	boolean highlighted;
	boolean fillPoints;
	org.achartengine.chart.PointStyle pointStyle;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayValues = display;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}

	public void setPointStyle(org.achartengine.chart.PointStyle style) {
		this.pointStyle = style;
	}

	public int getColor() {
		return color;
	}
}
