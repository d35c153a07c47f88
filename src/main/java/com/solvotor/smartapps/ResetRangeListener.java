package com.solvotor.smartapps;

import android.view.View;

/**
 * Captures the usage screen and shows the capture preview.
 */
class ResetRangeListener implements View.OnClickListener {

	final AppState activity;

	ResetRangeListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The screen is captured into capturedBitmap before the preview is shown.
		activity.capturedBitmap = activity.captureView(activity.mainLayout);
		activity.showPreview();
	}
}
