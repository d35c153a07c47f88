/*
 * Dialog button listener that holds a BillDetailsLoader reference and takes no action of its own
 * when a button is clicked.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener { 
    final BillDetailsLoader parent; 

    DismissListener(BillDetailsLoader parent) {
            this.parent = parent;
    }
    public void onClick(DialogInterface dialog, int whichButton) {  
    }
}
