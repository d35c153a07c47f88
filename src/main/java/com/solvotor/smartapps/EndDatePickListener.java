/*
 * Sets the static selectedDateField to 1 to mark the end-date field as the target. It then
 * dismisses any open picker and shows a new DatePickerFragment6 tagged "datePicker".
 */
package com.solvotor.smartapps;

import android.view.View;

class EndDatePickListener implements View.OnClickListener {

	final AppState activity;

	EndDatePickListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppState.selectedDateField = 1;
		if (activity.datePicker != null) {
			activity.datePicker.dismiss();
		}
		activity.datePicker = new DatePickerFragment6();
		activity.datePicker.show(activity.getFragmentManager(), "datePicker");
	}
}
