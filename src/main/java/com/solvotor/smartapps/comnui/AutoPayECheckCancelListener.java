/*
 * Click handler that calls AutoPayECheckUI.validateAndSubmit with the flags false and true,
 * matching the credit screen's cancel handler.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class AutoPayECheckCancelListener implements View.OnClickListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckCancelListener(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    @Override
    public void onClick(View v) {
        this.autoPayECheckUI.validateAndSubmit(false, true);
    }
}
