/*
 * Reads the trimmed text of the static start and end date fields and hands both strings to
 * submitRange, which does the validation and loading.
 */
package com.solvotor.smartapps;

import android.view.View;

/**
 * Submits the selected range for usage loading.
 */
class SubmitRangeListener implements View.OnClickListener {

	final AppState activity;

	SubmitRangeListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String startStr = AppState.startDateText.getText().toString().trim();
		String endStr = AppState.endDateText.getText().toString().trim();
		activity.submitRange(startStr, endStr);
	}
}
