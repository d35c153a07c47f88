/*
 * Runs EmailPassword's submitUserInfo off the main thread while a progress dialog is shown, then
 * reports the outcome through the owner's dialogBuilder. onPreExecute shows the dialog,
 * doInBackground stores success in requestSucceeded, and onPostExecute dismisses the dialog and
 * shows either a fixed failure text or resultMessage.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class EmailPasswordTask extends AsyncTask<Long, Integer, Integer> {

	private ProgressDialog progressDialog;
	final EmailPassword password;

	EmailPasswordTask(EmailPassword emailPassword) {
		super();
		this.password = emailPassword;
		progressDialog = new ProgressDialog(emailPassword);
	}

	protected Integer sendPasswordRequest(Long... params) {
		password.requestSucceeded = password.submitUserInfo();
		// The task result is always null; the outcome travels through the owner's requestSucceeded
		// field instead.
		return null;
	}

	protected void showResult(Integer result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!password.requestSucceeded) {
			password.dialogBuilder.setMessage("Communication failure with Server.");
			password.dialogBuilder.show();
		} else
		{
			password.dialogBuilder.setMessage(password.resultMessage);
			password.dialogBuilder.show();
		}
	}

	@Override
	protected Integer doInBackground(Long... params) {
		return sendPasswordRequest(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		//setup and show progress dialog
		progressDialog.setTitle("Email Password");
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
	}
}
