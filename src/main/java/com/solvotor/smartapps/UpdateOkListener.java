package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK button of LoginFragment's version-update dialog: opens this app's store page so the
 * user can install the newer version.
 */
class UpdateOkListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    UpdateOkListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + fragment.getActivity().getPackageName()));
        fragment.startActivity(storeIntent);
    }
}
