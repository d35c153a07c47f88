package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Confirm button of the popup. It copies the entered amount into the row's field.
 */
class AmountConfirmClickListener implements View.OnClickListener {
    final EditText amountText;
    final AutoPayListAdapter owner;
    final Dialog dialog;
    final EditText inputText;

    AmountConfirmClickListener(AutoPayListAdapter adapter, EditText edit, EditText display, Dialog dlg) {
        owner = adapter;
        inputText = edit;
        amountText = display;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // Commas are removed before parsing.
        String val = inputText.getText().toString().replace(",", "");
        // Empty input leaves the field unchanged and only closes the popup.
        if (val.length() > 0) {
            // A lone "." shows "0.00" and returns without closing the popup. Input that
            // Double.parseDouble rejects also returns, leaving the field unchanged.
            try {
            if (val.equals(".") && val.length() == 1) {
                amountText.setText("0.00");
                return;
            } else if (val.contains(".")) {
                // Input with a point is a whole amount, so "12.5" gives 12.5. Without a point the
                // value is divided by 100, so "1250" also gives 12.5.
                amountText.setText(owner.amountFormat.format(Double.parseDouble(val)));
            } else {
                // Input without a decimal point is taken as cents
                amountText.setText(owner.amountFormat.format(Double.parseDouble(val) / 100.0d));
            }
            } catch (NumberFormatException e) {
                return;
            }
        }
        dialog.dismiss();
    }
}
