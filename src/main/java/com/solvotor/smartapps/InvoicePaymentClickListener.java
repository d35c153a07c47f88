/*
 * Pay button handler for the invoice list: runs a maintenance check under a wait message, passing
 * it the fragment's submitCallback.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.MaintenanceCheckTask;

class InvoicePaymentClickListener implements View.OnClickListener {
    final InvoiceListFragment fragment;

    InvoicePaymentClickListener(InvoiceListFragment invoiceListFragment) {
        super();
        fragment = invoiceListFragment;
    }

    @Override
    public void onClick(View view) {
        new MaintenanceCheckTask(fragment.getActivity(), "Please wait...",
                fragment.submitCallback).execute(new String[0]);
    }
}
