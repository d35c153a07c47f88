/*
 * Closes one auto-pay row's max-amount popup without changing the row's amount field. In
 * AutoPayListAdapter it is attached to the popup's second button.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;

class DismissThresholdClickListener implements View.OnClickListener {
    final AutoPayListAdapter owner;
    final Dialog dialog;

    DismissThresholdClickListener(AutoPayListAdapter adapter, Dialog dlg) {
        owner = adapter;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
