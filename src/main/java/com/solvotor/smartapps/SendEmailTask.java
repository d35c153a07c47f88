/*
 * Sends the e-mail form through a SOAP SendEmail call off the UI thread and reports the outcome.
 * onPreExecute shows a progress dialog. The background step reads the form fields from the
 * fragment and calls the service only while sendPending is set. onPostExecute closes the progress
 * dialog and shows either the communication error dialog, the server's result text or the stored
 * error message. Outcome state is split between the task (sent, message, response) and the
 * fragment (emailError, errorMessage, sendPending).
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.DialogHelper;

class SendEmailTask extends AsyncTask<Long, Integer, Integer> {
    /**
     * sent and message are set together in the background step and cleared by showResultDialog
     * after display.
     */
    boolean sent = false;
    String message;
    SoapClient response = null;
    Intent intent;
    final OfficeLocationsFragment fragment;
    private ProgressDialog progress;

    public SendEmailTask(OfficeLocationsFragment fragment) {
        this.fragment = fragment;
        progress = new ProgressDialog(fragment.getActivity());
    }

    private void showResultDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("E-mail");
        builder.setCancelable(false);
        // The two flags never hold at once, because sent is set only when emailError is false. The
        // alert therefore shows either the error text or the server's result.
        if (fragment.emailError == true) {
            builder.setMessage(fragment.errorMessage);
            fragment.emailError = false;
        }
        if (sent) {
            builder.setMessage(message);
            sent = false;

        }
        builder.setNeutralButton("OK", new ResultOkListener(this));
        builder.show();
    }

    @Override
    protected void onPreExecute() {
        // The progress dialog appears even when no send is pending; only its title and message
        // depend on the flag.
        if (fragment.sendPending) {
            progress.setTitle("Send an E-mail");
            progress.setMessage("Please wait...");
            intent = new Intent(fragment.getActivity(), OfficeLocationsFragment.class);
        }
        progress.show();
    }

    @Override
    protected Integer doInBackground(Long... params) {
        return sendEmail(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    protected Integer sendEmail(Long... params) {
        if (fragment.sendPending) {
            // The client is built before the try, so response is non-null by onPostExecute
            // whenever a send was pending.
            response = new SoapClient(fragment.getActivity(), fragment.apiClient.getHostText1(), "SendEmail", "http://tempuri.org/SendEmail");
            try {
                response.addParameter("From", fragment.from);
                response.addParameter("To", fragment.to);
                response.addParameter("Name", fragment.name);
                response.addParameter("AccountNo", fragment.accountNo);
                response.addParameter("MailMsg", fragment.msgText);
                response.addParameter("Subject", fragment.subject);
                response.callWithParameters();

            } catch (Exception e) {
                // A throw while adding parameters or calling marks the fragment's error with a
                // fixed message and skips reading the result.
                fragment.emailError = true;
                fragment.errorMessage = "Communication failure with Server. Please try later.";
            }
            // The server's result text is kept only when the call did not throw and the client
            // reports no error.
            if (!fragment.emailError && !response.hasError()) {
                message = response.getResult();
                sent = true;
            }
        }
        // Cleared on every path, so a later task does nothing unless SendEmailClickListener sets
        // the flag again.
        fragment.sendPending = false;
        return 0;
    }

    protected void handleResult(Integer result) {
        if (progress.isShowing())
            progress.dismiss();
        // isFailed() takes precedence and shows the shared communication error. Otherwise the
        // result alert appears once, for either the error case or the sent case.
        if (response != null && response.isFailed()) {
            DialogHelper helper = new DialogHelper();
            helper.showCommunicationError(fragment.getActivity());
        } else {
            if (fragment.emailError == true) {
                showResultDialog();
            }
            if (sent) {
                showResultDialog();
            }
        }
    }
}
