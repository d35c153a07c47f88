/*
 * Dismisses the shared popupDialog held on the AppState instance when the bound view is clicked.
 */
package com.solvotor.smartapps;

import android.view.View;

/**
 * Closes the popup dialog.
 */
class CloseDialogListener implements View.OnClickListener {

	final AppState activity;

	CloseDialogListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupDialog.dismiss();
	}
}
