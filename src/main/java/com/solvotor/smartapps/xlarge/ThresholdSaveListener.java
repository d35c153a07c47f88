/*
 * Save button of the threshold popup. It validates the typed amount and shows an alert for empty
 * or out-of-range input. Otherwise it writes the amount, formatted with the activity's
 * decimalFormat, to the threshold field and closes the popup.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class ThresholdSaveListener implements View.OnClickListener {
	
	final ThresholdClickListener parent;
	final EditText input;
	
	ThresholdSaveListener(ThresholdClickListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	@Override
	public void onClick(View v) {
		// A non-numeric entry makes parseDouble throw, and the click then does nothing.
		try {
			String amount = input.getText().toString();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(parent.activity);
			alertDialog.setCancelable(false);
			if (amount.length() > 0) {
				// Commas are stripped first, so "1,234.50" parses as 1234.5.
				double amt = Double.parseDouble(amount
						.replace(",", ""));
				// An amount without a decimal point is taken as cents
				if (!amount.contains(".")) {
					// Example: "1250" becomes 12.50, while "1250." stays 1250 because it contains
					// a point.
					amt = amt / 100;
				}
				if ((amt < -999999999.99)
						|| (amt > 999999999.99)) {
					// The text is selected for retyping, and the popup stays open.
					input.selectAll();
					alertDialog
							.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
					alertDialog.setNeutralButton(
							"OK", new RangeErrorDismissListener(this));
					alertDialog.show();
				} else {
					parent.activity.lowBalThresholdField
							.setText(parent.activity.decimalFormat
									.format(amt));
					parent.activity.dialog.dismiss();
					parent.activity.lowBalThresholdField
							.setFocusableInTouchMode(false);
				}
			} else {
				alertDialog
						.setMessage("Low Balance Threshold Reached: The required field is empty.");
				alertDialog.setNeutralButton("OK",
						new EmptyErrorDismissListener(this));
				alertDialog.show();
			}
		} catch (Exception ex) {

		}
	}
}
