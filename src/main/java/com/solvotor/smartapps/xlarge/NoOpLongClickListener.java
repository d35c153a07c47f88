/*
 * Long-click handler that returns false, marking the event unhandled so normal long-click
 * processing continues.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
	
	final MyAlert_xlarge activity;
	
	NoOpLongClickListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
