/*
 * Delayed task from LoadingWebViewClient: it dismisses the fragment's loading dialog if one is
 * still set, and leaves the field for onPageFinished to clear.
 */
package com.solvotor.smartapps;

class DismissDialogTask implements Runnable {
    final LoadingWebViewClient client;

    DismissDialogTask(LoadingWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.fragment.loadingDialog != null) {
            client.fragment.loadingDialog.dismiss();
        }
    }
}
