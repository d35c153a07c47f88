package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button handler that opens the post-login link URL in a viewer activity and sets
 * outagePending.
 */
class OpenLinkListener implements DialogInterface.OnClickListener {

    final AccList_xlarge list;

    OpenLinkListener(AccList_xlarge list){
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // toString on a null getLinkUrl throws here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                list.sessionManager.getPostLoginUrl().toString()));
        list.outagePending = true;
        list.startActivity(intent);
    }
}
