/*
 * On the dialog's button, starts a new AutoPayTask with requestParams, the same call
 * ECheckConfirmDialogListener makes; each click launches another task.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.AutoPayTask;

class ECheckSaveDialogListener implements DialogInterface.OnClickListener {
    final AutoPayEcheckFragment eCheckFragment;

    ECheckSaveDialogListener(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void onClick(DialogInterface dialog, int id) {
        new AutoPayTask(eCheckFragment.getActivity(), eCheckFragment.requestParams).execute(new Integer[0]);
    }

}
