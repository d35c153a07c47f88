package com.solvotor.smartapps;

import android.view.View;

/**
 * Resolves the range from the default key and applies it.
 */
class ResetRangeListener implements View.OnClickListener {

	final AppState activity;

	ResetRangeListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// rangeKey is replaced with the resolved default before applyRange is called.
		activity.rangeKey = activity.resolveRange(activity.defaultRangeKey);
		activity.applyRange();
	}
}
