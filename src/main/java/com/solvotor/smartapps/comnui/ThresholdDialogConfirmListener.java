/*
 * Applies the amount typed in the dialog after removing commas. Text with no dot is taken as
 * cents: "1234" becomes 12.34 before amountFormat formats it. Text with a dot, such as "12.3", is
 * used as typed. A lone "." sets "0.00" and returns without dismissing the dialog. Empty or
 * unparsable input leaves the amount unchanged, and the dialog is then dismissed.
 */
package com.solvotor.smartapps.comnui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ThresholdDialogConfirmListener implements View.OnClickListener {

	final PaymentListAdapter adapter;
	final EditText inputField, amountField;
	final Dialog dialog;

	ThresholdDialogConfirmListener(PaymentListAdapter p, EditText i, EditText a, Dialog d) {
		this.adapter = p;
		this.inputField = i;
		this.amountField = a;
		this.dialog = d;
	}

	@Override
	public void onClick(View v) {

		try {
			String inputText = inputField.getText().toString().replace(",", "");
			if (inputText.length() > 0) {
				if (inputText.equals(".") && inputText.length() == 1) {
					amountField.setText("0.00");
					return;
				} else {
					if (!inputText.contains(".")) {
						inputText = String.valueOf(Double.parseDouble(inputText) / 100);
						amountField.setText(adapter.amountFormat.format(Double.parseDouble(inputText)));
					} else {
						amountField.setText(adapter.amountFormat.format(Double.parseDouble(inputText)));
					}
				}
			}
		} catch (Exception e) {

		}
		dialog.dismiss();
	}
}
