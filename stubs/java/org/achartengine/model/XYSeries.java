/*
 * Stand-in for achartengine's XYSeries: a titled list of (x, y) points drawn against y scale 0 or 1. Written from
 * the project's callers.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	final String title;
	final int scale;
	final List<double[]> points = new ArrayList<>();

	public XYSeries(String title) {
		this(title, 0);
	}

	/** title and the y scale the series is drawn against */
	public XYSeries(String title, int scaleNumber) {
		this.title = title;
		this.scale = scaleNumber;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public String getTitle() {
		return title;
	}

	public int getScaleNumber() {
		return scale;
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
