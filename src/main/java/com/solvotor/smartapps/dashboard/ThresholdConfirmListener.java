/*
 * Confirms a one-time payment amount popup. It reads the entered text without commas, writes a
 * formatted amount into the row's amount field, and closes the popup.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ThresholdConfirmListener implements View.OnClickListener{

    final OneTimePaymentAdapter adapter;
    final EditText thresholdAmt;
    final EditText oneTimeAmount;
    final Dialog tholdDialog;

    ThresholdConfirmListener(OneTimePaymentAdapter adapter, EditText amount, EditText amountPay, Dialog dialog) {
        this.adapter = adapter;
        this.thresholdAmt = amount;
        this.oneTimeAmount = amountPay;
        this.tholdDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String tholVal = thresholdAmt.getText().toString().replace(",", "");

            // Empty input leaves the row amount as it was and still closes the popup.
            if (tholVal.length() > 0) {
                // A lone "." sets "0.00" and returns before the dismiss, so the popup stays open.
                if (tholVal.equals(".") && tholVal.length() == 1)
                {
                    oneTimeAmount.setText("0.00");
                    return;
                }
                else if (!(tholVal.contains(".")))
                {
                    // input without a decimal point is taken as cents
                    Double dExp = Double.parseDouble(tholVal);
                    // Text with no decimal point is read as cents: "1250" becomes 12.5 before
                    // formatting.
                    double thresholdAmount = dExp / 100;
                    oneTimeAmount.setText(adapter.formatter.format(thresholdAmount));

                }
                else
                {
                    // Text with a decimal point is taken as dollars: "1,234.5" was already
                    // stripped to "1234.5". A parse failure is swallowed and the popup still
                    // closes.
                    oneTimeAmount.setText(adapter.formatter.format((Double.parseDouble(tholVal))));
                }
            }

        } catch (Exception ex) {
        }

        tholdDialog.dismiss();
    }
}
