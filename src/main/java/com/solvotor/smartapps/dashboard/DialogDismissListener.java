/*
 * Closes the given dialog when tapped. OneTimePaymentAdapter uses it on the amount popup's cancel
 * button, which leaves the row amount as it was.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {


    final OneTimePaymentAdapter adapter;
    final Dialog tholdDialog;
    DialogDismissListener(OneTimePaymentAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.tholdDialog=dialog;
    }
    @Override
    public void onClick(View v) {
        tholdDialog.dismiss();
    }
}
