/*
 * Dialog button handler that starts a fresh AutoPayTask for AutoPayECheckUI on every press,
 * passing the shared CountTimer.intentExtras and no Integer arguments.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.AutoPayTask;

class AutoPayECheckDialogYesListener implements DialogInterface.OnClickListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckDialogYesListener(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new AutoPayTask(this.autoPayECheckUI, CountTimer.intentExtras).execute(new Integer[0]);
    }
}
