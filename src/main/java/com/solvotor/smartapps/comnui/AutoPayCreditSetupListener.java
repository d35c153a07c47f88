/*
 * Click handler that calls the screen's validateAndSubmit with the flags true and false, the
 * reverse of the cancel button's pair.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class AutoPayCreditSetupListener implements View.OnClickListener {

    final AutoPayCreditCrdUI autoPayUI;

    AutoPayCreditSetupListener(AutoPayCreditCrdUI ui) {
        this.autoPayUI = ui;
    }

    @Override
    public void onClick(View v) {
        this.autoPayUI.validateAndSubmit(true, false);
    }
}
