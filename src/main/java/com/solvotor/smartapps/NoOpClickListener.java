/*
 * Dialog button listener with an empty onClick, so the button only closes the dialog; it holds a
 * reference to its AccountsLoadTask.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountsLoadTask owner;

    NoOpClickListener(AccountsLoadTask task) {
        super();
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
