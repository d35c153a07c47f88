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
		// Every event reaches touchTracker first, including ones consumed below.
		activity.touchTracker.onTouchEvent(event);

		// Events consumed by the pinch detector end here
		if (activity.pinchDetector.consume(event)) {
			return true;
		}

		// Multi-finger or scale gestures: remember their down time
		if (event.getPointerCount() > 1 || activity.scaleDetector.isInProgress()) {
			long downTime = event.getDownTime();
			// Remembering this down time makes the check below ignore the release that ends the
			// same multi-touch gesture, so it does not count as a tap.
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

			// Only the release of a gesture with a new down time is treated as a tap.
			if (activity.lastDownTime != downTime) {
				int count = 0;
				activity.selection = null;
				activity.selection = activity.touchTracker.getSelection();

				try {
					// Counts the selected flags. If the flags are unusable, count stays 0.
					for (boolean selected : activity.selectedFlags) {
						if (selected) count++;
					}
				} catch (Exception e) {
					// ignore
				}

				if (activity.selection != null) {
					// Switch when nothing is selected outside "minutes" mode. In daily mode with
					// the DAILYTOU interval, also switch on exactly one selection with TOU off, or
					// on every flagged item selected with TOU on.
					boolean shouldSwitch = (activity.selection.getCount() == 0
							&& !AppState.mode.equals("minutes"))
							|| (AppState.mode.equals("daily")
							&& activity.spinnerLabels.get(activity.intervalSpinner.getSelectedItem()) != null
							&& activity.spinnerLabels.get(activity.intervalSpinner.getSelectedItem())
									.equals("DAILYTOU")
							&& activity.selection.getCount() == 1
							&& !activity.touEnabled)
							|| (AppState.mode.equals("daily")
							&& activity.spinnerLabels.get(activity.intervalSpinner.getSelectedItem()) != null
							&& activity.spinnerLabels.get(activity.intervalSpinner.getSelectedItem())
									.equals("DAILYTOU")
							&& activity.selection.getCount() == count
							&& activity.touEnabled);

					// The switch also requires rows in dataStore, except in monthly mode.
					if (shouldSwitch && (activity.dataStore.getRowCount() != 0 || AppState.mode.equals("monthly"))) {
						ProgressDialog dialog = new ProgressDialog(activity.getActivity());
						dialog.setTitle("Usage Graphs");
						dialog.setMessage("Loading...");
						dialog.show();
						Handler handler = new Handler();
						// Posting to the current thread's handler lets the dialog appear before
						// the switch runs.
						handler.post(new IntervalSwitchTask(this, dialog));
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Every event returns true, so the view never passes touches on.
		activity.touchHandled = true;
		return true;
	}
}
