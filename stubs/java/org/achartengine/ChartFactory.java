/*
 * Stand-in for achartengine's ChartFactory: getBarChartView and getCombinedXYChartView. Both return a GraphicalView
 * that draws the dataset.
 */
package org.achartengine;

import android.content.Context;

public class ChartFactory {

	/** Every series drawn as bars. */
	public static GraphicalView getBarChartView(Context context, org.achartengine.model.XYMultipleSeriesDataset dataset, org.achartengine.renderer.XYMultipleSeriesRenderer renderer,
			org.achartengine.chart.BarChart.Type type) {
		String[] types = new String[dataset.getSeriesCount()];
		java.util.Arrays.fill(types, GraphicalView.BAR);
		return new GraphicalView(context, dataset, renderer, types, type == org.achartengine.chart.BarChart.Type.STACKED);
	}

	/** One chart type ("Bar" or "Line") per series. */
	public static GraphicalView getCombinedXYChartView(Context context, org.achartengine.model.XYMultipleSeriesDataset dataset, org.achartengine.renderer.XYMultipleSeriesRenderer renderer,
			String[] types) {
		return new GraphicalView(context, dataset, renderer, types, false);
	}
}
