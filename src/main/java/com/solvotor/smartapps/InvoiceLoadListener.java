/*
 * Handles loaded invoices: points the fragment at the shared invoice cache, rebuilds checkedStates
 * with every invoice checked, then refreshes the list and total. The states come first because
 * refreshInvoices reads them.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.data.NotificationCache;
import com.solvotor.smartapps.payment.RetryCallback;

import java.util.ArrayList;

class InvoiceLoadListener implements RetryCallback {
    final InvoiceListFragment fragment;

    InvoiceLoadListener(InvoiceListFragment invoiceListFragment) {
        super();
        fragment = invoiceListFragment;
    }

    @Override
    public void onRetry() {
        fragment.invoiceData = NotificationCache.getInstance(fragment.getActivity());
        int listSize = fragment.invoiceData.getItems().size();
        fragment.checkedStates = new ArrayList<>(listSize);

        // Pre-check all invoices
        for (int i = 0; i < listSize; ++i) {
            fragment.checkedStates.add(true);
        }
        fragment.refreshInvoices();
    }
}
