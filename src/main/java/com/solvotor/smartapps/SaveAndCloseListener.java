package com.solvotor.smartapps;

import android.view.View;

/**
 * Selects the current range and closes the popup dialog.
 */
class SaveAndCloseListener implements View.OnClickListener {

	final AppState activity;

	SaveAndCloseListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The current rangeKey is applied before the popup closes.
		activity.selectRange(activity.rangeKey);
		activity.popupDialog.dismiss();
	}
}
