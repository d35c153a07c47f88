package com.solvotor.smartapps;

import android.content.DialogInterface;

/**
 * This dialog listener is developed to close the dialogs and not to navigate to another page.
 */
class DismissDialogListener3 implements DialogInterface.OnClickListener {

    final PaymentProfileEcFragment parent;

    DismissDialogListener3(PaymentProfileEcFragment parent) {
        this.parent = parent;
    }

    /**
     * The button index is ignored, so every button bound here just closes parent.dialog.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.dialog.dismiss();
    }
}
