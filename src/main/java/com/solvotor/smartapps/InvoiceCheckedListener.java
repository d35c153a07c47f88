/*
 * Stores an invoice's new checked state, then refreshes the total; getSelectedTotal also shows or
 * hides the multi-payment button, so one call updates both.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.dashboard.InvoiceSelectionListener;

class InvoiceCheckedListener implements InvoiceSelectionListener {
    final InvoiceListFragment fragment;

    InvoiceCheckedListener(InvoiceListFragment invoiceListFragment) {
        super();
        fragment = invoiceListFragment;
    }

    @Override
    public void onInvoiceSelected(int position, boolean checked) {
        fragment.checkedStates.set(position, checked);
        fragment.totalInvoiceAmt.setText(fragment.numberFormat.format(fragment.getSelectedTotal()));
    }
}
