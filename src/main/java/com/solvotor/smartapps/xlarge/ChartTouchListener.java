/*
 * Drills the chart down into a finer period when a one-finger touch ends on a qualifying series.
 * Each event goes to the chart view and the gesture detector first, and only events the detector
 * leaves unhandled are examined. Pinch and multi-pointer events store their down time in
 * lastUpdateTime, so the lift that ends such a gesture is not read as a tap.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * ChartTouchListener - Touch listener for the chart view.
 *
 * Shows a progress dialog while navigating to the
 * clicked period's data via UsageLevelSwitcher.
 */
class ChartTouchListener implements View.OnTouchListener {

	final UsageGraphs_xlarge graphs;

	ChartTouchListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		graphs.chartView.onTouchEvent(event);
		if (!graphs.gestureDetector.onTouchEvent(event)) {
			if (event.getPointerCount() <= 1 && !graphs.scaleGestureDetector.isInProgress()) {
				// Moves, downs, hover changes and cancels are ignored; a lift such as ACTION_UP
				// can trigger a drill-down.
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN ||
						event.getAction() == MotionEvent.ACTION_HOVER_EXIT
						|| event.getAction() == MotionEvent.ACTION_HOVER_ENTER ||
						event.getAction() == MotionEvent.ACTION_CANCEL) {
				} else {
					try {
						long que = event.getDownTime();
						long thu = event.getEventTime();
						if (graphs.lastUpdateTime != que) {
							graphs.chartSeries = null;
							graphs.chartSeries = graphs.chartView.getCurrentSeriesAndPoint();
							int value = 0;
							try {
								// Counts the enabled weather overlays; with two true flags, the
								// multi-series TOU case needs series index 2.
								for (boolean b : UsageGraphs_xlarge.usageWeatherFlags) { if (b) value++; }
							} catch (Exception e) {
							}
							// A series qualifies in three cases: index 0 outside minutes mode;
							// index 1 with one series in daily DAILYTOU mode; or the overlay count
							// with several series in that mode. Interval data must also be enabled
							// unless the mode is monthly.
							if (graphs.chartSeries != null && ((graphs.chartSeries.getSeriesIndex() == 0 && !UsageGraphs_xlarge.dataMode.equals("minutes"))
									|| (UsageGraphs_xlarge.dataMode.equals("daily") && UsageGraphs_xlarge.displayToKey.
									get(UsageGraphs_xlarge.keySpinner.getSelectedItem()) != null &&
									UsageGraphs_xlarge.displayToKey.get(UsageGraphs_xlarge.keySpinner.getSelectedItem())
									.equals("DAILYTOU") && graphs.chartSeries.getSeriesIndex() == 1
									&& !UsageGraphs_xlarge.multiSeries)
									|| (UsageGraphs_xlarge.dataMode.equals("daily") && UsageGraphs_xlarge.displayToKey.
									get(UsageGraphs_xlarge.keySpinner.getSelectedItem()) != null &&
									UsageGraphs_xlarge.displayToKey.get(UsageGraphs_xlarge.keySpinner.getSelectedItem())
									.equals("DAILYTOU") && graphs.chartSeries.getSeriesIndex() == value &&
									UsageGraphs_xlarge.multiSeries))
									&& (graphs.sessionManager.getIntervalUsageDataEnabled() != 0 || UsageGraphs_xlarge.dataMode.equals("monthly"))) {
								final ProgressDialog pd = new ProgressDialog(graphs);
								pd.setTitle("Usage Graphs");
								pd.setMessage("Loading...");
								pd.show();
								Handler mHandler = new Handler();
								// The switcher runs later on this thread's looper, after onTouch
								// has returned.
								mHandler.post(new UsageLevelSwitcher(this, pd));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					graphs.queryRunning = true;
				}
			} else {
				long lastDownTime = event.getDownTime();
				graphs.lastUpdateTime = lastDownTime;
			}
		}
		// Every event is reported as consumed.
		return true;
	}
}
