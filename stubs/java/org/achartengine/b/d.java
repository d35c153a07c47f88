/*
 * Stand-in for achartengine's XYSeries (the project calls it by this short name): a titled list of (x, y)
 * points drawn against y scale 0 or 1. Written from the project's callers.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {
	final String title;
	final int scale;
	final List<double[]> points = new ArrayList<>();

	public d(String title) {
		this(title, 0);
	}

	/** title and the y scale the series is drawn against */
	public d(String title, int scaleNumber) {
		this.title = title;
		this.scale = scaleNumber;
	}

	/** add(x, y) */
	public void a(double x, double y) {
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
