/*
 * Cancel button handler for the amount popup. It only dismisses the dialog, so the row's amount
 * field keeps its previous text.
 */
package com.solvotor.smartapps.comnui;

import android.app.Dialog;
import android.view.View;

class OneTimePayDialogDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final OneTimePayListAdapter adapter;

    OneTimePayDialogDismissListener(OneTimePayListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
