/*
 * Looks up outage status for the fragment's selected location and member number with a SOAP call
 * made off the UI thread, and stores the raw response XML on the fragment. onPreExecute shows a
 * progress dialog. doInBackground calls the server only while the fragment is marked initialized,
 * records a communication failure or a version mismatch, and then clears the fragment's phone and
 * flag fields. onPostExecute either shows the outage state or shows alerts whose OK button
 * ReturnToMainListener handles, and it shows the version-update dialog when mapLoaded was set. All
 * of this state passes through fields on the shared fragment.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.DialogHelper;

class OutageInquiryTask extends AsyncTask<Long, Long, Integer> {

    OutageReportFragment activity;
    boolean showError = false;
    boolean showSuccess = false;
    boolean showWarning = false;
    boolean showNotice = false;
    SoapClient connection = null;
    private ProgressDialog progressDialog;
    boolean communicationFailed;

    public OutageInquiryTask(OutageReportFragment parent) {
        activity = parent;
        progressDialog = new ProgressDialog(parent.getActivity());
    }

    /**
     * The failure text is set after outageMessage, so it replaces it when both apply. If neither
     * applies, the dialog has no message. Clearing useOutageMessage keeps a later call from
     * showing the same text again.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.getActivity());
        alertDialogBuilder.setCancelable(false);
        if (activity.useOutageMessage) {
            alertDialogBuilder.setMessage(activity.outageMessage);
            activity.useOutageMessage = false;
        }
        if (communicationFailed) {
            // The report button is hidden after a failure.
            activity.reportButton.setVisibility(View.INVISIBLE);
            alertDialogBuilder.setMessage("Communication failure with Server. Please try later.");
        }
        DialogInterface.OnClickListener listener = new ReturnToMainListener(this);
        alertDialogBuilder.setNeutralButton("OK", listener);
        alertDialogBuilder.show();
    }

    @Override
    protected Integer doInBackground(Long... params) {
        if (activity.initialized == true) {
            try {
                String responseStr;
                // The host comes from the stored preferences; the operation is GetOutageInquiry.
                connection = new SoapClient(activity.getActivity(), activity.prefStore.getHostText1(), "GetOutageInquiry", "http://tempuri.org/GetOutageInquiry");
                try {
                    // The member number is sent without dashes, so "12-34" becomes "1234".
                    String mbrToSearch = activity.mbrSep.replace("-", "");
                    connection.addParameter("location", activity.dataManager.getItems().get(activity.position).getCategory());
                    connection.addParameter("membersep", mbrToSearch);
                    connection.callWithParameters();
                } catch (Exception ex) {
                    // A failure while adding parameters or calling is only flagged here; the check
                    // below turns it into communicationFailed.
                    activity.useOutageMessage = true;
                    activity.outageMessage = "Communication failure with Server. Please try later.";
                }
                // This tests the flag whoever set it, so a useOutageMessage still true from an
                // earlier run also skips reading the result.
                if (!activity.useOutageMessage) {
                    responseStr = connection.getResult();
                    // On the version marker, mapLoaded is set and responseXml keeps its old value.
                    if (responseStr.contains("<data><error>Version Incompatibility</error></data>")) {
                        activity.mapLoaded = true;
                    }
                    else {
                        activity.responseXml = responseStr;
                    }
                }
                else {
                    communicationFailed = true;
                }
            } catch (Exception e) {
                // This catch covers SoapClient construction and getResult, which the inner try
                // does not.
                communicationFailed = true;
            }
        }
        // These resets run even when the fragment is not initialized and even after a failure.
        activity.phoneValid = false;
        activity.flagAo = false;
        activity.flagAp = false;
        activity.flagAq = false;
        activity.flagAr = false;
        activity.flagAs = false;
        activity.flagAt = false;
        activity.flagAv = false;
        activity.flagAu = false;
        return 0;
    }

    @Override
    protected void onPreExecute() {
        if (activity.initialized == true) {
            progressDialog.setTitle("Outage");
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(final Integer success) {
        // A failed connection shows only the communication error and skips the outage state, the
        // alerts and the version dialog.
        if (connection != null && connection.isFailed()){
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            new DialogHelper().showCommunicationError(activity.getActivity());
        }
        else {
            if (activity.initialized == true) {
                if (!communicationFailed) {
                    activity.showOutageState();
                }
                // Clearing initialized means a later run of this task makes no server call and
                // only resets fields.
                activity.initialized = false;
            }
            // After an exception in the call, this dialog shows the failure text and clears
            // useOutageMessage, so the useOutageMessage branch further down does not show it a
            // second time.
            if (communicationFailed) {
                showAlertDialog();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // showError is tested on its own, so it can add a dialog alongside one from the
            // else-if chain below, where only the first true flag gets a dialog.
            if (showError) {
                showAlertDialog();
            }
            if (showNotice) {
                showAlertDialog();
            }
            else if (showSuccess) {
                showAlertDialog();
            }
            else if (showWarning) {
                showAlertDialog();
            }
            else if (activity.useOutageMessage) {
                showAlertDialog();
            }
            // This is checked apart from the alerts, so the version dialog can appear on top of
            // them.
            if (activity.mapLoaded) {
                activity.sslErrorHelper.showVersionUpdateDialog(activity.getActivity());
            }
        }
    }

}
