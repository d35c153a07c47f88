/*
 * Dismisses the progress dialog reached through the web view client's owner chain; when that
 * dialog is null, nothing happens.
 */
package com.solvotor.smartapps;

class DismissProgressRunnable implements Runnable {
    final ProgressWebViewClient client;

    DismissProgressRunnable(ProgressWebViewClient progressWebViewClient) {
        super();
        client = progressWebViewClient;
    }

    @Override
    public void run() {
        if (client.owner.owner.progressDialog != null) {
            client.owner.owner.progressDialog.dismiss();
        }
    }
}
