/*
 * OK handler for the pre-login dialog: opens the pre-login URL from the fragment's appState with
 * ACTION_VIEW, which throws ActivityNotFoundException if no installed app can handle it.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    OpenUrlListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(fragment.appState.getPreLoginUrl().toString()));
        fragment.startActivity(browserIntent);
    }
}
