/*
 * Dialog button handler that, on each press, builds a new AutoPayTask for the screen with the
 * shared CountTimer.intentExtras and runs it with an empty Integer array, so no arguments reach
 * the task.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.AutoPayTask;

class AutoPayCreditDialogOkListener implements DialogInterface.OnClickListener {

    final AutoPayCreditCrdUI autoPayUI;

    AutoPayCreditDialogOkListener(AutoPayCreditCrdUI ui) {
        this.autoPayUI = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new AutoPayTask(this.autoPayUI, CountTimer.intentExtras).execute(new Integer[0]);
    }
}
