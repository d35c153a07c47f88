/*
 * Click handler on a row's amount field. It copies the field's current text into the popup's input
 * and shows the popup, so editing starts from the amount already shown.
 */
package com.solvotor.smartapps.comnui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class OneTimePayAmountPopupListener implements View.OnClickListener {

    final OneTimePayListAdapter adapter;
    final Dialog dialog;
    final EditText inputText;
    final EditText amountText;

    OneTimePayAmountPopupListener(OneTimePayListAdapter adapter, EditText input, EditText amountField, Dialog dialog) {
        this.adapter = adapter;
        this.inputText = input;
        this.amountText = amountField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.inputText.setText(this.amountText.getText().toString());
        this.dialog.show();
    }
}
