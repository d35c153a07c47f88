/*
 * When a row's checkbox toggles, reads the row number from the button's tag and has the activity
 * update that row's enabled state.
 */
package com.solvotor.smartapps.xlarge;

import android.widget.CompoundButton;

class RowCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final MyAlert_xlarge activity;
	
	RowCheckedChangeListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int row = Integer.parseInt(buttonView.getTag().toString());
		activity.updateRowEnablement(row);
	}
}
