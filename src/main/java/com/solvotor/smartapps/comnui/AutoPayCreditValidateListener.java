/*
 * Click handler that opens the screen's date picker, passing endDateField's current text as the
 * starting value.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class AutoPayCreditValidateListener implements View.OnClickListener {

    final AutoPayCreditCrdUI autoPayUI;

    AutoPayCreditValidateListener(AutoPayCreditCrdUI ui) {
        this.autoPayUI = ui;
    }

    @Override
    public void onClick(View v) {
        autoPayUI.showDatePicker(autoPayUI.endDateField.getText().toString());
    }
}
