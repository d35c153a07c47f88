package com.solvotor.smartapps;

import android.view.View;

/**
 * Clears the selection flags and resets the filters.
 */
class ClearSelectionListener implements View.OnClickListener {

	final AppState activity;

	ClearSelectionListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both flags are cleared before resetFilters is called.
		activity.selectionActive = false;
		activity.graphRequested = false;
		activity.resetFilters();
	}
}
