/*
 * Dialog button handler that opens the app state's post-login URL in whichever app handles
 * ACTION_VIEW, and marks the owner's outagePending flag just before leaving.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenWebsiteClickListener implements DialogInterface.OnClickListener {
    final AccountListFragment owner;

    OpenWebsiteClickListener(AccountListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.owner.appState.getPostLoginUrl().toString()));
        this.owner.outagePending = true;
        this.owner.startActivity(intent);
    }
}
