/*
 * Reloads the graph on a spinner selection only if spinnerReady is already true, then sets it. The
 * first selection after spinnerReady was false only arms it.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reloads the graph on spinner changes after the first selection.
 */
class ModeChangeListener implements AdapterView.OnItemSelectedListener {

	final AppState activity;

	ModeChangeListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		if (activity.spinnerReady) {
			activity.reloadGraph();
		}
		activity.spinnerReady = true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
