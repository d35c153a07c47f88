/*
 * Click handler that forwards a tap to the owning screen's validateAndSubmit with the flags false
 * and true.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class AutoPayCreditCancelListener implements View.OnClickListener {

    final AutoPayCreditCrdUI autoPayUI;

    AutoPayCreditCancelListener(AutoPayCreditCrdUI ui) {
        this.autoPayUI = ui;
    }

    @Override
    public void onClick(View v) {
        this.autoPayUI.validateAndSubmit(false, true);
    }
}
