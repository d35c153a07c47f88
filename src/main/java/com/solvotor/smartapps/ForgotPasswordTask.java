/*
 * Runs the password-hint request off the main thread under a progress dialog, then reports the
 * outcome. onPreExecute shows the dialog, doInBackground stores the send result on the activity,
 * and onPostExecute dismisses the dialog and picks an error message, the email-password screen or
 * the server's message.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

class ForgotPasswordTask extends AsyncTask {
    final ForgotPassword activity;

    private ProgressDialog progressDialog;

    ForgotPasswordTask(ForgotPassword forgotPassword) {
        super();
        activity = forgotPassword;
        progressDialog = new ProgressDialog(forgotPassword);
    }

    protected Integer runVerification(Long... args) {
        // The outcome is kept on the activity, not in the return value, which is always null.
        activity.passwordSent = activity.sendPasswordHint();
        return null;
    }

    protected void showResult(Integer result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A failed send is reported as a communication failure, whatever the message holds.
        if (!activity.passwordSent) {
            activity.dialogBuilder.setMessage("Communication failure with Server.");
            activity.dialogBuilder.show();
        } else if ("pwd help".equals(activity.message)) {
            Intent intent = new Intent(activity, EmailPassword.class);
            intent.putExtra("actNo", activity.memberNumber);
            intent.putExtra("telNo", activity.telephone);
            activity.startActivity(intent);
        } else {
            activity.dialogBuilder.setMessage(activity.message);
            activity.dialogBuilder.show();
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return runVerification((Long[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setTitle("Forgot Password");
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }
}
