/*
 * OK-button handler for the result dialog that SendEmailTask shows; its empty body just lets the
 * dialog close.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class ResultDialogOkListener implements DialogInterface.OnClickListener {
final SendEmailTask parent;
    
    ResultDialogOkListener(SendEmailTask parent) {
        this.parent=parent;
    }

    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
