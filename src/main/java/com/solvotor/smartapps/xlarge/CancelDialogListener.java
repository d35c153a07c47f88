/*
 * Cancel-button handler for the GPS prompt that RouteMarkerClickListener builds; its empty body
 * just lets the alert close.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class CancelDialogListener implements

DialogInterface.OnClickListener {

    final RouteMarkerClickListener parent;

    CancelDialogListener(RouteMarkerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
    }

}
