/*
 * Opens a row's amount popup preloaded with the row's current formatted amount. Any thousands
 * commas in that text are removed again by ThresholdConfirmListener on confirm.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ThresholdOpenListener implements View.OnClickListener {


    final OneTimePaymentAdapter adapter;
    final EditText thresholdAmt;
    final EditText oneTimeAmount;
    final Dialog tholdDialog;
    ThresholdOpenListener(OneTimePaymentAdapter adapter, EditText amount, EditText amountToPay, Dialog dialog) {
        this.adapter=adapter;
        thresholdAmt = amount;
        oneTimeAmount = amountToPay;
        this.tholdDialog = dialog;
    }
    @Override
    public void onClick(View v) {
        thresholdAmt.setText(oneTimeAmount.getText().toString());
        tholdDialog.show();
    }
}
