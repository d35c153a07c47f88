/*
 * Sets the static selectedDateField to 0 to mark the start-date field as the target. It then
 * dismisses any open picker and shows a new DatePickerFragment6 tagged "datePicker".
 */
package com.solvotor.smartapps;

import android.view.View;

class StartDatePickListener implements View.OnClickListener {

	final AppState activity;

	StartDatePickListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppState.selectedDateField = 0;
		if (activity.datePicker != null) {
			activity.datePicker.dismiss();
		}
		activity.datePicker = new DatePickerFragment6();
		activity.datePicker.show(activity.getFragmentManager(), "datePicker");
	}
}
