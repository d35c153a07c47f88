/*
 * Sends each touch on the chart to the chart view and then to the gesture detector. Only when the
 * detector does not consume the event does it look for a single-finger release on a series point.
 * Multi-touch events store their down time in the graph's lastUpdateTime, so the release that ends
 * a pinch, which has the same down time, is not taken as a tap. A qualifying tap shows a progress
 * dialog and posts a PeriodAdvanceRunnable to a Handler, which later moves the graph one period
 * finer using the series and point stored in graph.chartSeries.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handles touches on the chart; a single tap on a series point drills down to the next period.
 */
class GraphTouchListener implements View.OnTouchListener {
    final UsageGraph_land_xlarge graph;

    GraphTouchListener(final UsageGraph_land_xlarge graph) {
        this.graph = graph;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The chart view gets every event, including ones the gesture detector then consumes.
        graph.chartView.onTouchEvent(event);
        if (!graph.gestureDetector.onTouchEvent(event)) {
            if (event.getPointerCount() > 1 || graph.scaleGestureDetector.isInProgress()) {
                // multi-touch event
                long downTime = event.getDownTime();

                // All events of one gesture share a down time, so this value identifies the
                // gesture whose final release must be skipped below.
                graph.lastUpdateTime = downTime;
            } else {
                // single-touch event
                if (event.getAction() == MotionEvent.ACTION_MOVE
                        || event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_HOVER_EXIT
                        || event.getAction() == MotionEvent.ACTION_HOVER_ENTER
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                } else {
                    try {
                        long eventTime = event.getEventTime();
                        long downTime = event.getDownTime();
                        // ignore the release that ends a multi-touch gesture
                        if (graph.lastUpdateTime != downTime) {
                            // Cleared first so that a failed lookup leaves null rather than the
                            // previous tap's series, which makes the drill-down condition false.
                            graph.chartSeries = null;
                            graph.chartSeries = graph.chartView.getCurrentSeriesAndPoint();
                            // Counts the true entries of usageWeatherFlags. With flags true,
                            // false, true it is 2, so with multiSeries a daily DAILYTOU tap drills
                            // down only on series index 2. If the flags cannot be read, the count
                            // stays 0.
                            int checked = 0;
                            try {

                                for (boolean opt : UsageGraphs_xlarge.usageWeatherFlags) {
                                    if (opt) {
                                        checked++;
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // Drill down on series 0 in any mode but minutes, the finest level. In
                            // daily with DAILYTOU selected, drill down on series 1 without auto
                            // scale, or on the series whose index equals checked with it. Below
                            // monthly, drilling needs interval usage data enabled.
                            if (graph.chartSeries != null
                                    && (graph.chartSeries.getSeriesIndex() == 0 && !UsageGraph_land_xlarge.dataMode
                                    .equals("minutes")
                                    || (UsageGraph_land_xlarge.dataMode
                                    .equals("daily")
                                    && UsageGraph_land_xlarge.displayToKey
                                    .get(UsageGraph_land_xlarge.keySpinner.getSelectedItem()) != null
                                    && UsageGraph_land_xlarge.displayToKey
                                    .get(UsageGraph_land_xlarge.keySpinner.getSelectedItem())
                                    .equals("DAILYTOU")
                                    && graph.chartSeries.getSeriesIndex() == 1 && !UsageGraphs_xlarge.multiSeries) || (UsageGraph_land_xlarge.dataMode
                                    .equals("daily")
                                    && UsageGraph_land_xlarge.displayToKey
                                    .get(UsageGraph_land_xlarge.keySpinner.getSelectedItem()) != null
                                    && UsageGraph_land_xlarge.displayToKey
                                    .get(UsageGraph_land_xlarge.keySpinner.getSelectedItem())
                                    .equals("DAILYTOU")
                                    && graph.chartSeries.getSeriesIndex() == checked && UsageGraphs_xlarge.multiSeries))
                                    && (graph.sessionManager.getIntervalUsageDataEnabled() != 0 || UsageGraph_land_xlarge.dataMode
                                    .equals("monthly"))) {
                                final ProgressDialog progressDialog = new ProgressDialog(
                                        graph);
                                progressDialog.setTitle("Usage Graphs");
                                progressDialog.setMessage("Loading...");
                                progressDialog.show();
                                // Posting defers the drill-down to a later pass of this thread's
                                // message loop, so onTouch returns and the dialog can appear
                                // before the loading starts.
                                Handler handler = new Handler();
                                handler.post(new PeriodAdvanceRunnable(this, progressDialog)
                                );
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    // Set after every single-touch event that reaches this branch, whether a
                    // drill-down was started, the condition failed or the release was skipped.
                    graph.queryRunning = true;
                }

            }
        }
        // Always consumes the event, so views under the chart never receive it.
        return true;
    }
}
