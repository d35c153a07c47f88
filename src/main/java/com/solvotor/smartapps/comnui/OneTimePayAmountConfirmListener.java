/*
 * Confirm button of a row's amount popup. It parses the popup input, writes the formatted amount
 * into the row's amount field through the adapter's amountFormat, and then closes the popup.
 */
package com.solvotor.smartapps.comnui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class OneTimePayAmountConfirmListener implements View.OnClickListener {

    final EditText amountText;
    final Dialog dialog;
    final EditText inputText;
    final OneTimePayListAdapter adapter;

    OneTimePayAmountConfirmListener(OneTimePayListAdapter adapter, EditText input, EditText amountField, Dialog dialog) {
        this.adapter = adapter;
        this.inputText = input;
        this.amountText = amountField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Commas are stripped first, so "1,250.5" parses as 1250.5.
            String inputStr = this.inputText.getText().toString().replace(",", "");
            if (inputStr.length() > 0) {
                // A lone dot is written as 0.00.
                if (inputStr.equals(".") && inputStr.length() == 1) {
                    this.amountText.setText("0.00");
                    return;
                }
                if (!inputStr.contains(".")) {
                    // Input without a decimal point is read as cents.
                    double amount = Double.parseDouble(inputStr) / 100.0d;
                    // For example, the input 1250 becomes 12.5 before formatting.
                    this.amountText.setText(this.adapter.amountFormat.format(amount));
                } else {
                    this.amountText.setText(this.adapter.amountFormat.format(Double.parseDouble(inputStr)));
                }
            }
        } catch (Exception exception4) {
        }
        // This line is also reached after a parse error, because the empty catch swallows it; the
        // amount field then keeps its old text.
        this.dialog.dismiss();
    }
}
