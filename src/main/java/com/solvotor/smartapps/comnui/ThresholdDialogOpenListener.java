/*
 * Click listener on a row's amount field. It copies the shown formatted amount into the dialog's
 * input and opens the dialog. Commas in that text are removed again when the entry is confirmed.
 */
package com.solvotor.smartapps.comnui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ThresholdDialogOpenListener implements View.OnClickListener {

	final PaymentListAdapter adapter;
	final EditText inputField, amountField;
	final Dialog dialog;

	ThresholdDialogOpenListener(PaymentListAdapter p, EditText i, EditText a, Dialog d) {
		this.adapter = p;
		this.inputField = i;
		this.amountField = a;
		this.dialog = d;
	}


	@Override
	public void onClick(View v) {

		inputField.setText(amountField.getText().toString());
		dialog.show();
	}

}
