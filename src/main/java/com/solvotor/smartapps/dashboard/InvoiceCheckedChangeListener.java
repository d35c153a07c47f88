/*
 * Shared by all InvoiceAdapter checkboxes: it reads the row position from the checkbox tag, stores
 * the new state in the adapter's selected array, then notifies the adapter's
 * InvoiceSelectionListener.
 */
package com.solvotor.smartapps.dashboard;

import android.widget.CompoundButton;

class InvoiceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final InvoiceAdapter adapter;
	InvoiceCheckedChangeListener(InvoiceAdapter adapter) {
		this.adapter=adapter;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = Integer.parseInt(buttonView.getTag().toString());
        adapter.selected[position]=isChecked;
        adapter.listener.onInvoiceSelected(position,isChecked);
	}

}
