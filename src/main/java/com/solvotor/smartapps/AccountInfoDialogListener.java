/*
 * Handles a dialog button press on the e-check profile screen by opening the account info view,
 * but only while the parent's pending flag is true. Tablets start a separate activity. Other
 * devices swap the main activity's current fragment. Both paths pass the parent's memberSeparator
 * and selectedPosition under "mbrsep" and "position".
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

/**
 * This Class provides the on click event handler for the dialog.
 */
class AccountInfoDialogListener implements DialogInterface.OnClickListener {

    final PaymentProfileEcFragment parent;

    AccountInfoDialogListener(PaymentProfileEcFragment parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        Intent intentPay;
        if (parent.pending) {
            if (parent.preferences.isTablet()) {
                intentPay = new Intent(parent.getActivity(), AccountInfo_xlarge.class);
                intentPay.putExtra("mbrsep", parent.memberSeparator);
                intentPay.putExtra("position", parent.selectedPosition);
                parent.startActivity(intentPay);
            } else {
                MainActivity.currentFragment = new AccountInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mbrsep", parent.memberSeparator);
                bundle.putInt("position", parent.selectedPosition);
                // Arguments are attached before commitFragment so the fragment has them when it is
                // shown.
                MainActivity.currentFragment.setArguments(bundle);
                MainActivity.commitFragment();
            }
        }
    }
}
