/*
 * Reformats a threshold field whenever it gains or loses focus, using the integer row index stored
 * in the view's tag.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class FieldFocusListener implements View.OnFocusChangeListener {

	final MyAlert_xlarge activity;
	
	FieldFocusListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int index = Integer.parseInt(v.getTag().toString());
		activity.formatThreshold(index);
	}
}
