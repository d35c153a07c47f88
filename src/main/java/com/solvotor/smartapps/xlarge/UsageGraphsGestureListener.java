/*
 * Gesture listener for the usage graphs screen that accepts touches and consumes flings without
 * acting on them.
 */
package com.solvotor.smartapps.xlarge;

import android.view.GestureDetector;
import android.view.MotionEvent;

class UsageGraphsGestureListener extends GestureDetector.SimpleOnGestureListener {
	final UsageGraphs_xlarge graphs;

	UsageGraphsGestureListener(UsageGraphs_xlarge parent) {
		graphs = parent;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets GestureDetector keep tracking the gesture, so onFling is
		// reached.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
}
