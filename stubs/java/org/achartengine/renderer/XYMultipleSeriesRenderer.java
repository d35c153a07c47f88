/*
 * Stand-in for achartengine's XYMultipleSeriesRenderer: axis ranges per y scale, titles, x text labels, colours and
 * the series renderers. Written from the project's callers; GraphicalView draws with what it holds.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> renderers = new ArrayList<>();
	public final TreeMap<Double, String> xTextLabels = new TreeMap<>();
	public final double[] xMin, xMax, yMin, yMax;
	public final Paint.Align[] yAxisAlign;
	public String chartTitle = "";
	public String yTitle = "";
	public int[] margins = { 20, 30, 10, 20 };
	public int backgroundColor = Color.WHITE;
	public int marginsColor = Color.WHITE;
	public int axesColor = Color.DKGRAY;
	public int labelsColor = Color.DKGRAY;
	public int xLabels = 10;
	public int yLabels = 5;
	public float labelsTextSize = 12f;
	public float titleTextSize = 16f;
	public float axisTitleTextSize = 12f;
	public float legendTextSize = 12f;
	public float xLabelsAngle;
	public float barWidth = -1f;
	public double barSpacing;
	public double[] initialRange;
	public double[] panLimits;
	public boolean panX = true, panY = true, zoomX = true, zoomY = true;
	public boolean showLegend = true, showLabels = true, showGrid, applyBackground, showAxes = true;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER;

	public XYMultipleSeriesRenderer() {
		this(1);
	}

	/** a renderer with scaleCount y scales */
	public XYMultipleSeriesRenderer(int scaleCount) {
		xMin = nanArray(scaleCount);
		xMax = nanArray(scaleCount);
		yMin = nanArray(scaleCount);
		yMax = nanArray(scaleCount);
		yAxisAlign = new Paint.Align[scaleCount];
	}

	private static double[] nanArray(int n) {
		double[] a = new double[Math.max(1, n)];
		java.util.Arrays.fill(a, Double.NaN);
		return a;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setXAxisMin(double v) {
		setXAxisMin(v, 0);
	}

	public void setXAxisMin(double v, int scale) {
		xMin[scale] = v;
	}

	public void setXAxisMax(double v) {
		setXAxisMax(v, 0);
	}

	public void setXAxisMax(double v, int scale) {
		xMax[scale] = v;
	}

	public void setYAxisMin(double v) {
		setYAxisMin(v, 0);
	}

	public void setYAxisMin(double v, int scale) {
		yMin[scale] = v;
	}

	public void setYAxisMax(double v) {
		setYAxisMax(v, 0);
	}

	public void setYAxisMax(double v, int scale) {
		yMax[scale] = v;
	}

	/** {xMin, xMax, yMin, yMax} */
	public void setInitialRange(double[] range) {
		initialRange = range;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	/** {top, left, bottom, right} */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	/** for a scale */
	public void setYLabelsAlign(Paint.Align align, int scale) {
		yAxisAlign[scale] = align;
	}

	/** for a scale */
	public void setYAxisAlign(Paint.Align align, int scale) {
		yAxisAlign[scale] = align;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomX = x;
		zoomY = y;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		titleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public void setXLabelsAngle(float angle) {
		xLabelsAngle = angle;
	}

	/** for a scale */
	public void setYLabelsColor(int scale, int color) {
		labelsColor = color;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	/** at an index */
	public void addSeriesRenderer(int index, XYSeriesRenderer renderer) {
		renderers.add(index, renderer);
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	/** 0 leaves only the text labels. */
	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setXLabelsColor(int color) {
		labelsColor = color;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackground = apply;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
