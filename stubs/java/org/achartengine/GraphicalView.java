/*
 * Stand-in for achartengine's GraphicalView: a View that draws an XY dataset as plain bars and lines over its
 * renderer's axis ranges, with the x text labels and titles, and reports the bar or point under the last touch
 * (getCurrentSeriesAndPoint); a horizontal drag pans it.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Map;

public class GraphicalView extends View {
	static final String BAR = "Bar";

	final org.achartengine.model.XYMultipleSeriesDataset dataset;
	final org.achartengine.renderer.XYMultipleSeriesRenderer renderer;
	final String[] types;
	final boolean stacked;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float touchX = -1f, touchY = -1f, lastX;
	boolean panning;

	GraphicalView(Context context, org.achartengine.model.XYMultipleSeriesDataset dataset, org.achartengine.renderer.XYMultipleSeriesRenderer renderer, String[] types,
			boolean stacked) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.types = types;
		this.stacked = stacked;
	}

	public void repaint() {
		postInvalidate();
	}

	/**
	 * A down records the touch; a horizontal drag past the touch slop pans the x range within the pan limits (without
	 * them, within the data).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = lastX = event.getX();
			touchY = event.getY();
			panning = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && renderer.panX && touchX >= 0) {
			panning |= Math.abs(event.getX() - touchX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// the last scale first: an unset scale reads scale 0's range before that is moved
			for (int scale = renderer.xMin.length - 1; panning && scale >= 0; scale--) {
				double min = xMin(scale), max = xMax(scale), shift = (lastX - event.getX()) / (right() - left()) * (max - min);
				double[] limits = renderer.panLimits != null ? renderer.panLimits : new double[] { -1, itemCount() };
				shift = Math.max(limits[0] - min, Math.min(limits[1] - max, shift));
				renderer.xMin[scale] = min + shift;
				renderer.xMax[scale] = max + shift;
			}
			if (panning) {
				lastX = event.getX();
				invalidate();
			}
		}
		return true;
	}

	/** The series and point under the last touch, or null (also after a pan). */
	public org.achartengine.model.SeriesSelection getCurrentSeriesAndPoint() {
		if (touchX < 0 || panning) {
			return null;
		}
		int barSeries = countBarSeries();
		int barNo = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			org.achartengine.model.XYSeries series = dataset.getSeriesAt(s);
			boolean bar = isBar(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = xPixel(series.getX(i), series.getScaleNumber());
				if (bar) {
					float half = barHalfWidth(series.getScaleNumber());
					float left = stacked ? x - half : x - half + 2 * half * barNo / Math.max(1, barSeries);
					float right = stacked ? x + half : left + 2 * half / Math.max(1, barSeries);
					if (touchX >= left && touchX <= right) {
						return new org.achartengine.model.SeriesSelection(s, i, series.getY(i));
					}
				} else {
					float y = yPixel(series.getY(i), series.getScaleNumber());
					if (Math.abs(touchX - x) < 30 && Math.abs(touchY - y) < 30) {
						return new org.achartengine.model.SeriesSelection(s, i, series.getY(i));
					}
				}
			}
			if (bar) {
				barNo++;
			}
		}
		return null;
	}

	boolean isBar(int seriesIndex) {
		return types == null || seriesIndex >= types.length || BAR.equalsIgnoreCase(types[seriesIndex]);
	}

	int countBarSeries() {
		int n = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			if (isBar(s)) {
				n++;
			}
		}
		return n;
	}

	double xMin(int scale) {
		double v = pick(renderer.xMin, scale);
		if (Double.isNaN(v) && renderer.initialRange != null) {
			v = renderer.initialRange[0];
		}
		return Double.isNaN(v) ? -1 : v;
	}

	double xMax(int scale) {
		double v = pick(renderer.xMax, scale);
		if (Double.isNaN(v) && renderer.initialRange != null) {
			v = renderer.initialRange[1];
		}
		return Double.isNaN(v) ? itemCount() : v;
	}

	double itemCount() {
		double v = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			v = Math.max(v, dataset.getSeriesAt(s).getItemCount());
		}
		return v;
	}

	double yMin(int scale) {
		double v = pick(renderer.yMin, scale);
		return Double.isNaN(v) ? 0 : v;
	}

	double yMax(int scale) {
		double v = pick(renderer.yMax, scale);
		if (Double.isNaN(v)) {
			v = 1;
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				org.achartengine.model.XYSeries series = dataset.getSeriesAt(s);
				if (series.getScaleNumber() == scale) {
					for (int i = 0; i < series.getItemCount(); i++) {
						v = Math.max(v, series.getY(i));
					}
				}
			}
		}
		return v;
	}

	static double pick(double[] values, int scale) {
		double v = scale < values.length ? values[scale] : Double.NaN;
		return Double.isNaN(v) ? values[0] : v;
	}

	float left() {
		return renderer.margins[1];
	}

	float right() {
		return getWidth() - renderer.margins[3];
	}

	float top() {
		return renderer.margins[0] + renderer.titleTextSize;
	}

	float bottom() {
		return getHeight() - renderer.margins[2];
	}

	float xPixel(double x, int scale) {
		double min = xMin(scale), max = xMax(scale);
		return (float) (left() + (x - min) / Math.max(1e-9, max - min) * (right() - left()));
	}

	float yPixel(double y, int scale) {
		double min = yMin(scale), max = yMax(scale);
		return (float) (bottom() - (y - min) / Math.max(1e-9, max - min) * (bottom() - top()));
	}

	float barHalfWidth(int scale) {
		float unit = (right() - left()) / (float) Math.max(1, xMax(scale) - xMin(scale));
		return (float) (unit * (1 - Math.min(0.9, renderer.barSpacing)) / 2.5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(renderer.marginsColor);
		paint.setStyle(Paint.Style.FILL);
		if (renderer.applyBackground) {
			paint.setColor(renderer.backgroundColor);
			canvas.drawRect(left(), top(), right(), bottom(), paint);
		}
		paint.setColor(renderer.labelsColor);
		paint.setTextSize(renderer.titleTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.chartTitle, getWidth() / 2f, renderer.margins[0] + renderer.titleTextSize / 2, paint);
		paint.setTextSize(renderer.labelsTextSize);
		canvas.save();
		canvas.rotate(-90, 12, (top() + bottom()) / 2);
		canvas.drawText(renderer.yTitle, 12, (top() + bottom()) / 2, paint);
		canvas.restore();
		// axes and y labels of scale 0
		paint.setColor(renderer.axesColor);
		canvas.drawLine(left(), bottom(), right(), bottom(), paint);
		canvas.drawLine(left(), top(), left(), bottom(), paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= renderer.yLabels; i++) {
			double v = yMin(0) + (yMax(0) - yMin(0)) * i / Math.max(1, renderer.yLabels);
			canvas.drawText(String.format(java.util.Locale.US, "%.1f", v), left() - 4, yPixel(v, 0), paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		float lastLabelEnd = -1;
		for (Map.Entry<Double, String> label : renderer.xTextLabels.entrySet()) {
			float x = xPixel(label.getKey(), 0);
			if (x < left() || x > right() || x - paint.measureText(label.getValue()) / 2 < lastLabelEnd) {
				continue;
			}
			canvas.drawText(label.getValue(), x, bottom() + renderer.labelsTextSize + 2, paint);
			lastLabelEnd = x + paint.measureText(label.getValue()) / 2 + 4;
		}
		int barSeries = countBarSeries();
		int barNo = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			org.achartengine.model.XYSeries series = dataset.getSeriesAt(s);
			int scale = series.getScaleNumber();
			int color = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s).getColor() : Color.BLUE;
			paint.setColor(color);
			if (isBar(s)) {
				float half = barHalfWidth(scale);
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = xPixel(series.getX(i), scale);
					float l = stacked ? x - half : x - half + 2 * half * barNo / Math.max(1, barSeries);
					float r = stacked ? x + half : l + 2 * half / Math.max(1, barSeries);
					if (r < left() || l > right()) {
						continue;
					}
					canvas.drawRect(Math.max(l, left()), yPixel(series.getY(i), scale), Math.min(r, right()),
							yPixel(Math.max(0, yMin(scale)), scale), paint);
				}
				barNo++;
			} else {
				paint.setStrokeWidth(2f);
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = xPixel(series.getX(i), scale), y = yPixel(series.getY(i), scale);
					if (i > 0) {
						canvas.drawLine(xPixel(series.getX(i - 1), scale), yPixel(series.getY(i - 1), scale), x, y, paint);
					}
					canvas.drawCircle(x, y, 3f, paint);
				}
			}
		}
	}
}
