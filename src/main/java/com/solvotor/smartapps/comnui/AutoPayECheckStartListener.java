/*
 * Click handler that calls AutoPayECheckUI.validateAndSubmit with the flags true and false, the
 * reverse of the e-check cancel button.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class AutoPayECheckStartListener implements View.OnClickListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckStartListener(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    @Override
    public void onClick(View v) {
        this.autoPayECheckUI.validateAndSubmit(true, false);
    }
}
