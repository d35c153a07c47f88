/*
 * Shows the past due dialog when the account list's past due info button, which uses this
 * listener, is clicked.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.ui.DialogHelper;

class PpmInfoClickListener implements View.OnClickListener {
    final AccountListFragment2 fragment;

    PpmInfoClickListener(AccountListFragment2 accountListFragment2) {
        super();
        fragment = accountListFragment2;
    }

    @Override
    public void onClick(View view) {
        new DialogHelper().showPastDueDialog(fragment.getActivity());
    }
}
