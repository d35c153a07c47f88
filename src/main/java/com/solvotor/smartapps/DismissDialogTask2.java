/*
 * Timeout Runnable posted by LoadingWebViewClient2 that dismisses the outer fragment's progress
 * dialog if one still exists.
 */
package com.solvotor.smartapps;

class DismissDialogTask2 implements Runnable {
	final LoadingWebViewClient2 owner;

	DismissDialogTask2(LoadingWebViewClient2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.host.outer.progressDialog != null) {
			owner.host.outer.progressDialog.dismiss();
		}
	}
}
