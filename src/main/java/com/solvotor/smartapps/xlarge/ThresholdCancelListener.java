/*
 * Cancel button of the threshold popup: closes the activity's dialog and turns off touch focus on
 * the low-balance threshold field.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class ThresholdCancelListener implements View.OnClickListener {
	
	final ThresholdClickListener parent;
	
	ThresholdCancelListener(ThresholdClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.activity.dialog.dismiss();
		parent.activity.lowBalThresholdField
				.setFocusableInTouchMode(false);
	}
}
