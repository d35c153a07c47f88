/*
 * Every touch event is fed to touchTracker, and gestureDetector may consume it. Multi-pointer or
 * scaling gestures record their down time, and move, down, hover and cancel events are ignored. A
 * remaining event, such as an up, is treated as a tap when its down time differs from the recorded
 * one. A qualifying tap on a series shows a progress dialog and posts an IntervalSwitchTask. The
 * method returns true on every path.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the graph area. On a qualifying tap it shows a
 * progress dialog and posts an IntervalSwitchTask.
 */
class GraphTouchListener implements View.OnTouchListener {

	final AppState activity;

	GraphTouchListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker is fed before any early return, so getCurrentSeriesAndPoint below reflects
		// the latest event.
		activity.touchTracker.onTouchEvent(event);

		// Events consumed by the pinch detector end here
		if (activity.gestureDetector.onTouchEvent(event)) {
			return true;
		}

		// Multi-finger or scale gestures: remember their down time
		if (event.getPointerCount() > 1 || activity.scaleDetector.isInProgress()) {
			long downTime = event.getDownTime();
			// Saving the down time lets the check at 182 skip the up event that ends this same
			// gesture, so lifting fingers after a pinch is not taken as a tap.
			activity.lastDownTime = downTime;
			return true;
		}

		// Skip move, down, hover and cancel events
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_HOVER_EXIT
				|| event.getAction() == MotionEvent.ACTION_HOVER_ENTER
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			return true;
		}

		try {
			long downTime = event.getDownTime();
			long eventTime = event.getEventTime();

			if (activity.lastDownTime != downTime) {
				// count ends as the number of true selectedFlags. For example, {true, false, true}
				// gives 2, so in the last case below series 2 qualifies.
				int count = 0;
				activity.selection = null;
				activity.selection = activity.touchTracker.getCurrentSeriesAndPoint();

				try {
					for (boolean selected : activity.selectedFlags) {
						if (selected) count++;
					}
				} catch (Exception e) {
					// ignore
				}

				if (activity.selection != null) {
					// There are three cases: series 0 in any interval but "minutes"; series 1 on a
					// daily DAILYTOU report with touEnabled false; series count on a daily
					// DAILYTOU report with touEnabled true.
					boolean shouldSwitch = (activity.selection.getSeriesIndex() == 0
							&& !AppState.currentInterval.equals("minutes"))
							|| (AppState.currentInterval.equals("daily")
							&& activity.reportTypes.get(activity.reportSpinner.getSelectedItem()) != null
							&& activity.reportTypes.get(activity.reportSpinner.getSelectedItem())
									.equals("DAILYTOU")
							&& activity.selection.getSeriesIndex() == 1
							&& !activity.touEnabled)
							|| (AppState.currentInterval.equals("daily")
							&& activity.reportTypes.get(activity.reportSpinner.getSelectedItem()) != null
							&& activity.reportTypes.get(activity.reportSpinner.getSelectedItem())
									.equals("DAILYTOU")
							&& activity.selection.getSeriesIndex() == count
							&& activity.touEnabled);

					// The switch also requires interval usage data enabled, except in monthly mode.
					if (shouldSwitch && (activity.settings.getIntervalUsageDataEnabled() != 0 || AppState.currentInterval.equals("monthly"))) {
						ProgressDialog dialog = new ProgressDialog(activity.getActivity());
						dialog.setTitle("Usage Graphs");
						dialog.setMessage("Loading...");
						dialog.show();
						// The Handler binds to this thread's looper, so the task runs after this
						// touch returns.
						Handler handler = new Handler();
						handler.post(new IntervalSwitchTask(this, dialog));
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// This is reached even when the try block threw.
		activity.touchHandled = true;
		return true;
	}
}
