/*
 * Calls refreshGraph on the shared AppState instance when clicked.
 */
package com.solvotor.smartapps;

import android.view.View;

/**
 * Refreshes the graph.
 */
class RefreshGraphListener implements View.OnClickListener {

	final AppState activity;

	RefreshGraphListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshGraph();
	}
}
