package com.solvotor.smartapps;

import android.content.DialogInterface;

/**
 * Listener for the OK button of the validation dialog; the dialog closes by itself.
 */
class DialogOkListener implements DialogInterface.OnClickListener {

    final EDelinquentSubmitListener parent;

    DialogOkListener(EDelinquentSubmitListener parent) {
        this.parent = parent;
    }

    /**
     * Only holds the submit listener; the body is empty, so OK runs no code of its own.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
