/*
 * Stand-in for achartengine's ChartFactory (the project calls its two factory methods by the short name a):
 * getBarChartView and getCombinedXYChartView. Both return a GraphicalView that draws the dataset.
 */
package org.achartengine;

import android.content.Context;

public class ChartFactory {

	/** getBarChartView: every series drawn as bars */
	public static GraphicalView a(Context context, org.achartengine.b.c dataset, org.achartengine.c.d renderer,
			org.achartengine.a.c type) {
		String[] types = new String[dataset.getSeriesCount()];
		java.util.Arrays.fill(types, GraphicalView.BAR);
		return new GraphicalView(context, dataset, renderer, types, type == org.achartengine.a.c.STACKED);
	}

	/** getCombinedXYChartView: one chart type ("Bar" or "Line") per series */
	public static GraphicalView a(Context context, org.achartengine.b.c dataset, org.achartengine.c.d renderer,
			String[] types) {
		return new GraphicalView(context, dataset, renderer, types, false);
	}
}
