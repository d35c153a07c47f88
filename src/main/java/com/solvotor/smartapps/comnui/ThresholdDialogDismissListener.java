/*
 * Click listener for the amount dialog's cancel button. It dismisses the dialog and leaves the
 * row's amount unchanged.
 */
package com.solvotor.smartapps.comnui;

import android.app.Dialog;
import android.view.View;

class ThresholdDialogDismissListener implements View.OnClickListener {

	final PaymentListAdapter adapter;
	final Dialog dialog;

	ThresholdDialogDismissListener(PaymentListAdapter p, Dialog d) {
		this.adapter = p;
		this.dialog = d;
	}

	@Override
	public void onClick(View v) {

		this.dialog.dismiss();
	}

}
