/*
 * Stand-in for achartengine's XYMultipleSeriesRenderer (the project calls it by this short name and its
 * setters by their one-letter names): axis ranges per y scale, titles, x text labels, colours and the series
 * renderers. Written from the project's callers; GraphicalView draws with what it holds.
 */
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class d {
	public final List<f> renderers = new ArrayList<>();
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

	public d() {
		this(1);
	}

	/** a renderer with scaleCount y scales */
	public d(int scaleCount) {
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

	/** setChartTitle */
	public void a(String title) {
		chartTitle = title;
	}

	/** setYTitle */
	public void b(String title) {
		yTitle = title;
	}

	/** getYTitle */
	public String I() {
		return yTitle;
	}

	/** setXAxisMin */
	public void a(double v) {
		a(v, 0);
	}

	public void a(double v, int scale) {
		xMin[scale] = v;
	}

	/** setXAxisMax */
	public void b(double v) {
		b(v, 0);
	}

	public void b(double v, int scale) {
		xMax[scale] = v;
	}

	/** setYAxisMin */
	public void c(double v) {
		c(v, 0);
	}

	public void c(double v, int scale) {
		yMin[scale] = v;
	}

	/** setYAxisMax */
	public void d(double v) {
		d(v, 0);
	}

	public void d(double v, int scale) {
		yMax[scale] = v;
	}

	/** setInitialRange {xMin, xMax, yMin, yMax} */
	public void a(double[] range) {
		initialRange = range;
	}

	/** setPanLimits */
	public void b(double[] limits) {
		panLimits = limits;
	}

	/** setMargins {top, left, bottom, right} */
	public void a(int[] margins) {
		this.margins = margins;
	}

	/** setXLabelsAlign */
	public void a(Paint.Align align) {
		xLabelsAlign = align;
	}

	/** setYLabelsAlign for a scale */
	public void a(Paint.Align align, int scale) {
		yAxisAlign[scale] = align;
	}

	/** setYAxisAlign for a scale */
	public void b(Paint.Align align, int scale) {
		yAxisAlign[scale] = align;
	}

	/** setPanEnabled */
	public void a(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	/** setZoomEnabled */
	public void b(boolean x, boolean y) {
		zoomX = x;
		zoomY = y;
	}

	/** setAxisTitleTextSize */
	public void a(float size) {
		axisTitleTextSize = size;
	}

	/** setChartTitleTextSize */
	public void b(float size) {
		titleTextSize = size;
	}

	/** setLabelsTextSize */
	public void c(float size) {
		labelsTextSize = size;
	}

	/** setLegendTextSize */
	public void e(float size) {
		legendTextSize = size;
	}

	/** setBarWidth */
	public void f(float width) {
		barWidth = width;
	}

	/** setXLabelsAngle */
	public void g(float angle) {
		xLabelsAngle = angle;
	}

	/** setYLabelsColor for a scale */
	public void a(int scale, int color) {
		labelsColor = color;
	}

	/** addXTextLabel */
	public void a(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** addSeriesRenderer */
	public void a(f renderer) {
		renderers.add(renderer);
	}

	/** addSeriesRenderer at an index */
	public void a(int index, f renderer) {
		renderers.add(index, renderer);
	}

	/** setBackgroundColor */
	public void b(int color) {
		backgroundColor = color;
	}

	/** setAxesColor */
	public void c(int color) {
		axesColor = color;
	}

	/** setYLabels (count) */
	public void d(int count) {
		yLabels = count;
	}

	/** setXLabels (count; 0 leaves only the text labels) */
	public void p(int count) {
		xLabels = count;
	}

	/** setMarginsColor */
	public void r(int color) {
		marginsColor = color;
	}

	/** setXLabelsColor */
	public void v(int color) {
		labelsColor = color;
	}

	/** setShowLegend */
	public void c(boolean show) {
		showLegend = show;
	}

	/** setShowAxes */
	public void d(boolean show) {
		showAxes = show;
	}

	/** setShowLabels */
	public void e(boolean show) {
		showLabels = show;
	}

	/** setApplyBackgroundColor */
	public void f(boolean apply) {
		applyBackground = apply;
	}

	/** setShowGrid */
	public void g(boolean show) {
		showGrid = show;
	}

	/** setBarSpacing */
	public void e(double spacing) {
		barSpacing = spacing;
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public f getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
