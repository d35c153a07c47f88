/*
 * Cancel handler of the suggestion dialog; it opens the saved bill with the intent
 * BillDetailsLoader prepared, letting the system pick any viewer.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;

class ViewPdfClickListener implements DialogInterface.OnClickListener {
    final BillDetailsLoader task;

    ViewPdfClickListener(BillDetailsLoader task) {
	this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	task.context.startActivity(task.viewIntent);
    }

}
