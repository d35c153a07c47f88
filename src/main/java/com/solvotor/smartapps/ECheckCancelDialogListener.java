/*
 * Dialog button handler for AutoPayEcheckFragment whose onClick ignores its arguments and changes
 * nothing in the fragment.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ECheckCancelDialogListener implements DialogInterface.OnClickListener {
    final AutoPayEcheckFragment eCheckFragment;

    ECheckCancelDialogListener(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void onClick(DialogInterface dialog, int id) {

    }

}
