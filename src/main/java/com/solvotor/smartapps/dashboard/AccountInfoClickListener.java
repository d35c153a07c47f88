/*
 * Routes a tap on an account row's main surface to the account-info action. It refreshes the
 * show-all check state, then passes the localized account-info label and the row position to the
 * adapter's menu dispatcher.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;
import android.widget.TextView;

import com.solvotor.smartapps.R;

/**
 * Handles click on the surface of an account row. Opens account info screen.
 */
class AccountInfoClickListener implements View.OnClickListener {
    final AccountRowAdapter adapter;
    final int position;

    AccountInfoClickListener(AccountRowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TextView balanceView = (TextView) v.findViewById(R.id.balancetext);
        adapter.updateCheckState();
        adapter.handleMenuAction(adapter.context.getString(R.string.acctInfo), position);
    }
}
