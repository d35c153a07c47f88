/*
 * Gesture listener for the landscape usage graph: it claims every down event, so the
 * GestureDetector keeps delivering the gesture, and consumes every fling without acting on it.
 */
package com.solvotor.smartapps.xlarge;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GraphGestureListener extends GestureDetector.SimpleOnGestureListener {

	final UsageGraph_land_xlarge graph;

	GraphGestureListener(UsageGraph_land_xlarge graph) {
		this.graph = graph;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}
}
