package com.solvotor.smartapps;

class DismissProgressRunnable implements Runnable {
    final ProgressWebViewClient client;

    DismissProgressRunnable(ProgressWebViewClient progressWebViewClient) {
        super();
        client = progressWebViewClient;
    }

    @Override
    public void run() {
        // The dismiss is skipped when no progress dialog exists.
        if (client.owner.dialogHost.progressDialog != null) {
            client.owner.dialogHost.progressDialog.dismiss();
        }
    }
}
