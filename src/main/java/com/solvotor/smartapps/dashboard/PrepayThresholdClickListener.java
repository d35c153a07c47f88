/*
 * Opens a row's popup for the prepay threshold. It sets the adapter's thresholdMode to false so
 * that ThresholdConfirmListener2 writes back to the threshold field, then copies the field's
 * current text into the popup input and shows the dialog.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

class PrepayThresholdClickListener implements View.OnClickListener {
	final OneTimePaymentAdapter2 owner;
	final Dialog dialog;
	final EditText userAmount;
	final EditText startDay;

	PrepayThresholdClickListener(OneTimePaymentAdapter2 adapter, Dialog popup, EditText userAmountField, EditText startDayField)
	{
		owner = adapter;
		dialog = popup;
		userAmount = userAmountField;
		startDay = startDayField;
	}

	public void onClick(View view)
	{
		// Must be cleared before show, because the confirm button reads it to pick its target
		// field.
		owner.thresholdMode = false;

		if (AppConfig2.isTablet)
		{
			Button popupHeading = (Button)dialog.findViewById(R.id.tresholdHeading);
			popupHeading.setText("Prepay Threshold");
		}
		userAmount.setText(startDay.getText().toString());
		dialog.show();
	}
}
