/*
 * Stand-in for achartengine's XYMultipleSeriesDataset (the project calls it by this short name): the ordered
 * list of series a chart draws. Written from the project's callers.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class c {
	final List<d> series = new ArrayList<>();

	/** addSeries */
	public void a(d s) {
		series.add(s);
	}

	/** addSeries at an index */
	public void a(int index, d s) {
		series.add(index, s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public d getSeriesAt(int index) {
		return series.get(index);
	}
}
