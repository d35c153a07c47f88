/*
 * Handles OK on the outage inquiry alert: after a communication failure it opens MainActivity with
 * the member number and list position as extras, and otherwise the dialog simply closes.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;

class ReturnToMainListener implements android.content.DialogInterface.OnClickListener {
    final OutageInquiryTask task;

    ReturnToMainListener(OutageInquiryTask parent) {
        task = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(task.communicationFailed) {
            Intent i = new Intent(task.activity.getActivity(), MainActivity.class);
            i.putExtra("mbrsep", task.activity.mbrSep);
            i.putExtra("position", task.activity.position);
            task.activity.openIntent(i);
        }
    }
}
