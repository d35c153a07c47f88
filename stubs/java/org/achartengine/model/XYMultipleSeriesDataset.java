/*
 * Stand-in for achartengine's XYMultipleSeriesDataset: the ordered list of series a chart draws. Written from the
 * project's callers.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	final List<XYSeries> series = new ArrayList<>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	/** at an index */
	public void addSeries(int index, XYSeries s) {
		series.add(index, s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
