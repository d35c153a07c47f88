/*
 * Stand-in for achartengine's XYSeriesRenderer (the project calls it by this short name): colour and style of
 * one series. Written from the project's callers.
 */
package org.achartengine.c;

import android.graphics.Color;

public class f {
	int color = Color.BLUE;
	float lineWidth = 1f;
	boolean displayValues;
	boolean highlighted;
	boolean fillPoints;
	org.achartengine.a.j pointStyle;

	/** setColor */
	public void a(int color) {
		this.color = color;
	}

	/** setLineWidth */
	public void a(float width) {
		this.lineWidth = width;
	}

	/** setDisplayChartValues */
	public void a(boolean display) {
		this.displayValues = display;
	}

	/** setHighlighted */
	public void b(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/** setFillPoints */
	public void c(boolean fill) {
		this.fillPoints = fill;
	}

	/** setPointStyle */
	public void a(org.achartengine.a.j style) {
		this.pointStyle = style;
	}

	public int getColor() {
		return color;
	}
}
