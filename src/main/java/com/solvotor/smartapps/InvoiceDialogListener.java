/*
 * Opens the PPM info dialog from the account list with the current checked states and -1 as
 * arguments; setCancelable(false) keeps back and outside touches from closing it.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.account.PpmInfoFragment;

class InvoiceDialogListener implements View.OnClickListener {
    final AccountListFragment2 fragment;

    InvoiceDialogListener(AccountListFragment2 accountListFragment2) {
        super();
        fragment = accountListFragment2;
    }

    @Override
    public void onClick(View view) {
        android.support.v4.app.DialogFragment newFragment = PpmInfoFragment.newInstance(fragment.checkedStates, -1);
        newFragment.setCancelable(false);
        newFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialog");
    }
}
