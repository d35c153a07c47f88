/*
 * Empties both date inputs whenever the range spinner changes, then sets their labels. Position 0
 * labels them as dates and 1 as months, and any other position leaves the labels as they were.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles spinner range selection changes.
 */
class RangeLabelListener implements AdapterView.OnItemSelectedListener {

	final AppState activity;

	RangeLabelListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Clear inputs on mode switch
		activity.startDateText.setText("");
		activity.endDateText.setText("");
		if (pos == 0) {
			activity.startLabel.setText("Start Date:");
			activity.endLabel.setText("End Date:");
		} else if (pos == 1) {
			activity.startLabel.setText("Start Month:");
			activity.endLabel.setText("End Month:");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
