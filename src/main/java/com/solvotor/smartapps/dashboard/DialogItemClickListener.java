/*
 * Handles a tap in the more-options list. It sets the global session token to the id of the
 * account at MainActivity.accountPosition2 and passes the tapped label to handleMenuAction. The
 * dialog is dismissed only for "Close". List positions must line up with owner.moreItems.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;
import android.widget.AdapterView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final AccountRowAdapter owner;

    DialogItemClickListener(AccountRowAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onItemClick(AdapterView adaptView, View view, int position, long id) {
        AppConfig2.sessionToken = owner.accounts.getItems().get(MainActivity.accountPosition2).getId();
        owner.handleMenuAction(owner.moreItems[position], MainActivity.accountPosition2);
        if (owner.moreItems[position].equals("Close")) {
            owner.moreDialog.dismiss();
        }
    }
}
