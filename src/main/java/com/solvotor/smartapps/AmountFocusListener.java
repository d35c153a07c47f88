/*
 * Normalises the single-item amount field whenever it gains or loses focus. It stores the parsed
 * amount in the first payment item's weight and shows the value formatted. While the field has
 * focus, it shows the raw text with commas removed.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.EditText;

import com.solvotor.smartapps.data.Product;

class AmountFocusListener implements View.OnFocusChangeListener {

	final PaymentFragment owner;
	
	AmountFocusListener(PaymentFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Commas are stripped first, so "1,234" reaches formatAmount as "1234" and becomes 12.34.
		String value = ((EditText) v).getText().toString().trim().replace(",", "");
		if (value.length() > 0) {
			if (value.length() == 1 && value.equals(".")) {
				((EditText) v).setText("0.00");
				((Product) owner.paymentList.getItems().get(0)).setWeight(0.0);
			}
			else {
				try {
					// Text that is not a number makes formatAmount or parseDouble throw, and the
					// catch below falls back to 0.00.
					double amount = Double.parseDouble(owner.formatAmount(value));
					((EditText) v).setText(owner.numberFormat.format(amount));
					((Product) owner.paymentList.getItems().get(0)).setWeight(amount);
				}
				catch (Exception e) {
					((EditText) v).setText("0.00");
					((Product) owner.paymentList.getItems().get(0)).setWeight(0.0);
				}
			}
		}
		else {
			((EditText) v).setText("0.00");
			((Product) owner.paymentList.getItems().get(0)).setWeight(0.0);
		}
		
		// Gaining focus replaces the formatted text with the stripped value, so an empty field
		// shows empty rather than "0.00".
		if (hasFocus) {
			((EditText) v).setText(value);
		}
	}
}
