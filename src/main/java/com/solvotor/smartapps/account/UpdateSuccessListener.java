/*
 * Alert-button handler for EmailPasswordFragment that closes the whole dialog only on tablets, and
 * only when emailText contains "Successful", as it does after "Data updated Successfully.". A null
 * emailText is caught and the dialog stays open.
 */
package com.solvotor.smartapps.account;

import android.content.DialogInterface;

import com.solvotor.smartapps.AppConfig2;

class UpdateSuccessListener implements DialogInterface.OnClickListener {
    final EmailPasswordFragment dialogHost;

    UpdateSuccessListener(EmailPasswordFragment parent) {
        dialogHost = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (dialogHost.emailText.contains("Successful") && AppConfig2.isTablet)
                dialogHost.dismiss();
        } catch (NullPointerException e) {
        }
    }
}
