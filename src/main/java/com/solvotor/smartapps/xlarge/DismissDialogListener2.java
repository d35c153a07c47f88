/*
 * Click handler that dismisses the dialog it was given at construction, created for an email
 * dialog owner.
 */
package com.solvotor.smartapps.xlarge;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final EmailDialogClickListener owner;
    final Dialog dialog;
    
    DismissDialogListener2(EmailDialogClickListener owner,Dialog dialog) {
        this.owner=owner;
        this.dialog=dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
        
    }
