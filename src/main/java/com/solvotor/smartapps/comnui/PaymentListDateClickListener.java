/*
 * Makes this row's date field the owner's dateField, sets the adapter's dateEdited flag, and opens
 * the owner's date picker with argument 1, so the picked date is written into this row.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;
import android.widget.EditText;

class PaymentListDateClickListener implements View.OnClickListener {

	final PaymentListAdapter adapter;
	final EditText dateField;

	PaymentListDateClickListener(PaymentListAdapter p, EditText d) {
		this.adapter = p;
		this.dateField = d;
	}

	@Override
	public void onClick(View v) {

		adapter.owner.dateField = dateField;
		adapter.dateEdited = true;
		adapter.owner.showDatePicker(1);
	}

}
