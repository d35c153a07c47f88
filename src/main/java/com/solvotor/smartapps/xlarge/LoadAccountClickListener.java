/*
 * Opens the activity's date picker, seeded with whatever text the date field currently holds.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class LoadAccountClickListener implements View.OnClickListener {
	
	final MeterRead_xlarge activity;
	
	LoadAccountClickListener(MeterRead_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDatePicker(activity.dateField.getText().toString());
	}
}
