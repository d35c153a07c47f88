package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK on the Adobe suggestion (or on the no-viewer notice) opens Adobe Reader's page in the Android Market.
 */
class AdobeDownloadListener implements DialogInterface.OnClickListener {
    final BillDetailsLoader task;

    AdobeDownloadListener(BillDetailsLoader task) {
	this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));
	market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	task.context.startActivity(market);
    }

}
