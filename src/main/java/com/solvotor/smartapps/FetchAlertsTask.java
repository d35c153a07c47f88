/*
 * Runs the service calls behind the alert settings screen. onPreExecute shows a progress dialog,
 * and doInBackground runs fetchAlertData, which fetches GetMobileProvidersList and then
 * GetSubscriptionDetails into the fragment's providerXml and alertsXml. onPostExecute then passes
 * the result to handleResult on the UI thread, which parses both documents and fills the spinners.
 * The fragment's needsRefresh and needsReload flags gate the calls and are cleared only after
 * parsing. providerListLoaded acts as an error flag, with statusMessage holding its text.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.soap.SoapClient;

/**
 * Background task that loads the mobile provider list and subscription details
 * from the service and refreshes the alert settings screen.
 */
class FetchAlertsTask extends android.os.AsyncTask {
    /**
     * Built in the constructor from the fragment's activity, so the task must be created while the
     * fragment is attached.
     */
    private android.app.ProgressDialog progressDialog;
    final AlertSettingsFragment alerts;
    /**
     * Stays null when no call runs, which handleResult checks before using it; otherwise it holds
     * the last call made.
     */
    SoapClient soapRequest = null;

    /**
     * @param alerts outer fragment whose alert data is refreshed
     */
    public FetchAlertsTask(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
        this.progressDialog = new android.app.ProgressDialog(alerts.getActivity());
    }

    /**
     * Called only when providerListLoaded is set; the message is added in that case and the flag
     * is cleared so the next run starts without an error.
     */
    private void showErrorMessage() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(alerts.getActivity());
        builder.setCancelable(false);
        builder.setPositiveButton("OK", null);
        if (alerts.providerListLoaded == true) {
            builder.setMessage(alerts.statusMessage);
            alerts.providerListLoaded = false;
        }
        builder.show();
    }

    protected Integer fetchAlertData(Long... ids) {
        // Both flags must be set for any call; otherwise only the change flags below are reset.
        if (alerts.needsRefresh == true && alerts.needsReload == true) {
            if (alerts.needsReload == true) {
                soapRequest = new SoapClient(alerts.getActivity(), alerts.configStore.getHostText1(), "GetMobileProvidersList",
                        "http://tempuri.org/GetMobileProvidersList");
                try {
                    soapRequest.callWithParameters();
                } catch (Exception e) {
                    // An exception sets the error flag and keeps the exception's own message for
                    // showErrorMessage.
                    alerts.providerListLoaded = true;
                    alerts.statusMessage = e.getMessage();
                }
                // The provider result is kept only when no exception occurred and the client
                // reports no error.
                if (alerts.providerListLoaded == false && soapRequest.hasError() == false) {
                    alerts.providerXml = soapRequest.getResult();
                }
            }
            // The subscription call runs only if the provider call did not fail, and a failed
            // provider client stays in soapRequest for handleResult to detect.
            if (alerts.needsRefresh == true && !soapRequest.isFailed()) {
                soapRequest = new SoapClient(alerts.getActivity(), alerts.configStore.getHostText1(), "GetSubscriptionDetails",
                        "http://tempuri.org/GetSubscriptionDetails");
                try {
                    // The account number is sent with every hyphen removed, e.g. "12-345-6"
                    // becomes "123456"; both alert flags go as the string "true".
                    soapRequest.addParameter("memberSep", alerts.accountNumber.replace("-", ""));
                    soapRequest.addParameter("hasVoiceAlert", true + "");
                    soapRequest.addParameter("isMeterAlertExists", true + "");
                    soapRequest.callWithParameters();
                } catch (Exception e) {
                    // Unlike the provider call, the exception text is replaced here by a fixed
                    // message.
                    alerts.providerListLoaded = true;
                    alerts.statusMessage = "Communication failure with Server. Please try later.";
                }
                if (alerts.providerListLoaded == false && soapRequest.hasError() == false) {
                    alerts.alertsXml = soapRequest.getResult();
                }
            }
        }
        // Reset the change flags
        alerts.alertsChanged = false;
        // Runs after any calls, whether or not one happened, so all these fragment flags end
        // false.
        alerts.phoneChanged = false;
        alerts.emailChanged = false;
        alerts.voiceChanged = false;
        alerts.thresholdChanged = false;
        alerts.unitChanged = false;
        alerts.userEdited = false;
        alerts.profileLoaded = false;
        alerts.alertsSaved = false;
        return 0;
    }

    /**
     * resultCode is always 0 from fetchAlertData, so the outcome is read from soapRequest and the
     * fragment's flags instead.
     */
    protected void handleResult(Integer resultCode) {
        // A failed client takes priority: the progress dialog closes, the shared communication
        // error shows and the error flag is cleared, so showErrorMessage is skipped.
        if (soapRequest != null && soapRequest.isFailed()) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            final com.solvotor.smartapps.ui.DialogHelper dialogHelper = new com.solvotor.smartapps.ui.DialogHelper();
            dialogHelper.showCommunicationError(alerts.getActivity());
            alerts.providerListLoaded = false;
        } else {
            if (alerts.providerListLoaded == true) {
                showErrorMessage();
            } else if (alerts.needsRefresh == true && alerts.needsReload == true) {
                alerts.parseProviderList();
                alerts.parseAlertsXml();
                alerts.populateSpinners();
                alerts.needsRefresh = false;
                alerts.needsReload = false;
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // loadFailed is not set by this task; when it is set, a communication error follows
            // the closed progress dialog.
            if (alerts.loadFailed == true) {
                alerts.showCommError();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // fetchAlertData never reads its arguments; execute(0L) passes an Object[], not a Long[].
        return fetchAlertData();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        // Only a run that will call the service gets a title; the message and dialog appear on
        // every run.
        if (alerts.needsRefresh == true && alerts.needsReload == true) {
            progressDialog.setTitle("Alerts");
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }
}
