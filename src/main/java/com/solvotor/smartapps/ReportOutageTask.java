/*
 * Sends an outage report for the fragment's selected location and member through the
 * ReportAnOutagev32 SOAP operation, as one OutageReport complex parameter built from the
 * fragment's form fields. doInBackground builds and sends the report and sorts the reply into
 * version incompatibility, success, or ineligible with the server's reason. onPostExecute shows
 * either the communication error or at most one alert, plus the version-update dialog. The alert's
 * OK button goes to OpenAccountInfoListener, which reads reportedSuccessfully to decide whether to
 * run the login again.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.messages.OutageReport;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

class ReportOutageTask extends AsyncTask<Long, Long, Integer> {

    OutageReportFragment activity;
    boolean ineligible = false;
    /**
     * OpenAccountInfoListener reads this to decide whether to rerun AccountLoginTask.
     */
    boolean reportedSuccessfully = false;
    boolean unusedFlag = false;
    SoapClient connection = null;
    private ProgressDialog progressDialog;
    /**
     * Holds the server's "edit" reason with the ineligible suffix appended.
     */
    String message;
    String errorMessage;

    public ReportOutageTask(OutageReportFragment parent) {
        activity = parent;
        progressDialog = new ProgressDialog(parent.getActivity());
    }

    /**
     * A later setMessage wins, so the precedence is errorMessage, then success, then ineligible,
     * then outage message. The report button is hidden whatever the outcome.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.getActivity());
        alertDialogBuilder.setCancelable(false);
        activity.reportButton.setVisibility(View.INVISIBLE);
        if (activity.useOutageMessage) {
            alertDialogBuilder.setMessage(activity.outageMessage);
            activity.useOutageMessage = false;
        }
        if (ineligible) {
            alertDialogBuilder.setMessage(message);
        }
        if (reportedSuccessfully) {
            alertDialogBuilder.setMessage("Reported Successfully.");
        }
        if (unusedFlag) {
            alertDialogBuilder.setMessage(errorMessage);
        }
        DialogInterface.OnClickListener listener = new OpenAccountInfoListener(this);
        alertDialogBuilder.setNeutralButton("OK", listener);
        alertDialogBuilder.show();
    }

    @Override
    protected Integer doInBackground(Long... params) {
        String responseStr;
        connection = new SoapClient(activity.getActivity(), activity.prefStore.getHostText1(), "ReportAnOutagev32", "http://tempuri.org/ReportAnOutagev32");
        try {
            String powerOutageFlag;
            String callBackFlag;
            String mbrToReport;
            // Stays true unless the configured callback setting is nonzero; when it is cleared,
            // the checkbox value is sent as is.
            boolean callElement = true;
            if (activity.powerOutageCheckBox.isChecked()) {
                powerOutageFlag = "1";
            }
            else {
                powerOutageFlag = "0";
            }
            if (activity.callbackCheckBox.isChecked()) {
                callBackFlag = "1";
            }
            else {
                callBackFlag = "0";
            }
            // A callback setting of 0 always sends "0" for the callback flag
            if (activity.outageConfig.getOutageCallBackFlag() != 0) {
                callElement = false;
            }
            if (callElement) {
                callBackFlag = "0";
            }
            // Dashes are removed, so "12-34" is sent as "1234".
            mbrToReport = activity.mbrSep.replace("-", "");
            OutageReport info = new OutageReport();
            // Properties are set by index, so indexes 0 to 5 must match OutageReport's index
            // mapping.
            info.setProperty(0, mbrToReport);
            info.setProperty(1, activity.dataManager.getItems().get(activity.position).getCategory());
            // The phone parts are trimmed and joined with no separators: "555", "123" and "4567"
            // give "5551234567".
            info.setProperty(2, activity.phoneAreaField.getText().toString().trim() + activity.phoneExchangeField.getText().toString().trim() + activity.phoneLineField.getText().toString().trim());
            info.setProperty(3, activity.commentsField.getText().toString().trim());
            info.setProperty(4, powerOutageFlag);
            info.setProperty(5, callBackFlag);
            // The report goes as a single request parameter named outageInfo, and the reply is
            // mapped as OutageInfo.
            PropertyInfo paramElement = new PropertyInfo();
            paramElement.setName("outageInfo");
            paramElement.setValue(info);
            paramElement.setType(info.getClass());
            ArrayList<PropertyInfo> requestParams = new ArrayList();
            requestParams.add(paramElement);
            connection.call(requestParams, "OutageInfo", new OutageReport().getClass());
        } catch (Exception ex) {
            // Any exception while reading fields, building the report or calling ends up here as
            // the outage message.
            activity.useOutageMessage = true;
            activity.outageMessage = "Communication failure with Server. Please try later.";
        }
        // If hasError() is true without an exception, no outcome flag is set here.
        if (!(activity.useOutageMessage || connection.hasError())) {
            responseStr = connection.getResult();
            if (responseStr.contains("<data><error>Version Incompatibility</error></data>")) {
                activity.mapLoaded = true;
                // Returning early skips the success and ineligible checks, so only the version
                // dialog follows.
                return 0;
            }
            if (responseStr.contains("<output>success</output>")) {
                reportedSuccessfully = true;
            }
            else {
                // For any reply without the success marker, the reason is taken from the "edit"
                // element; if parsing fails or the element is missing, message falls back to "".
                AppUtils parse = new AppUtils(activity.getActivity());
                try {
                    this.message = parse.getXmlText(responseStr, "edit");
                } catch (Exception ex) {

                }
                if (message == null) {
                    message = "";
                }
                // Every period is removed, not only the last one. For example, "Account closed."
                // becomes "Account closed ineligible for an outage record.", and an empty reason
                // gives " ineligible for an outage record.".
                message = message.replace(".", "");
                message = message.trim() + " ineligible for an outage record.";
                ineligible = true;
            }
        }
        return 0;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setTitle("Outage");
        progressDialog.setMessage("Reporting.. Please wait...");
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(final Integer success) {
        // The progress dialog is dismissed first, whatever the outcome.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (connection != null && connection.isFailed()){
            new DialogHelper().showCommunicationError(activity.getActivity());
        }
        else {
            // At most one alert is shown, chosen in this order; showAlertDialog then picks the
            // text by its own precedence.
            if (activity.useOutageMessage) {
                showAlertDialog();
            } else if (ineligible) {
                showAlertDialog();
            } else if (reportedSuccessfully) {
                showAlertDialog();
            } else if (unusedFlag) {
                showAlertDialog();
            }
            // mapLoaded is checked separately, so the version dialog can follow an alert.
            if (activity.mapLoaded) {
                activity.sslErrorHelper.showVersionUpdateDialog(activity.getActivity());
            }
        }
    }

}
