/*
 * Opens a row's popup for the prepay amount. It sets the adapter's thresholdMode to true so that
 * ThresholdConfirmListener2 writes back to the amount field, then copies the field's current text
 * into the popup input and shows the dialog.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

class PrepayAmountClickListener implements View.OnClickListener {
	final OneTimePaymentAdapter2 owner;
	final Dialog dialog;
	final EditText userAmount;
	final EditText amount;

	PrepayAmountClickListener(OneTimePaymentAdapter2 adapter, Dialog popup, EditText userAmountField, EditText amountField)
	{
		owner = adapter;
		dialog = popup;
		userAmount = userAmountField;
		amount = amountField;
	}

	public void onClick(View view)
	{
		// Must be set before show, because the confirm button reads it to pick its target field.
		owner.thresholdMode = true;
		if (AppConfig2.isTablet)
		{
			// Only tablet layouts get their heading relabelled here.
			Button popupHeading = (Button)dialog.findViewById(R.id.tresholdHeading);
			popupHeading.setText("Prepay Amount");
		}
		userAmount.setText(amount.getText().toString());

		dialog.show();
	}
}
