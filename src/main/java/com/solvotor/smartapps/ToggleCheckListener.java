/*
 * Flips toggleCheckBox's checked state and redraws through refreshGraph. Any exception, including
 * one from refreshGraph, is swallowed, so a failed click changes nothing visible.
 */
package com.solvotor.smartapps;

import android.view.View;

/**
 * Toggles the checkbox and refreshes the graph.
 */
class ToggleCheckListener implements View.OnClickListener {

	final AppState activity;

	ToggleCheckListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (activity.toggleCheckBox.isChecked()) {
				activity.toggleCheckBox.setChecked(false);
			} else {
				activity.toggleCheckBox.setChecked(true);
			}
			activity.refreshGraph();
		} catch (Exception e) {
			// ignore
		}
	}
}
