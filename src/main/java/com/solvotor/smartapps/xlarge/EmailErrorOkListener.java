/*
 * OK-button handler for the validation alert shown by SendEmailClickListener; its empty body lets
 * the alert close while the form stays open.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class EmailErrorOkListener implements DialogInterface.OnClickListener {
final SendEmailClickListener parent;
    
    EmailErrorOkListener(SendEmailClickListener parent) {
        this.parent=parent;
    }

    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
