package com.solvotor.smartapps;

import android.view.View;

/**
 * Saves the captured graph and closes the preview dialog.
 */
class SaveAndCloseListener implements View.OnClickListener {

	final AppState activity;

	SaveAndCloseListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The captured bitmap is saved before the popup closes.
		activity.saveChartImage(activity.capturedBitmap);
		activity.popupDialog.dismiss();
	}
}
