/*
 * Sends the email form as a SOAP 'SendEmail' call on a background thread and reports the outcome
 * in a dialog. State is shared through the activity and this task: flagV gates the send and is
 * cleared afterwards, flagX with extraTextY carries an exception message, and hasResponse with
 * errorMessage carry the server's reply. onPreExecute shows the progress dialog, doInBackground
 * delegates to sendInBackground, and onPostExecute delegates to handleResult, which dismisses the
 * progress dialog and shows either a communication error or the result.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.DialogHelper;

class SendEmailTask extends AsyncTask {
    final MenuInformation_xlarge activity;
    String errorMessage;
    boolean hasResponse = false;
    Intent intent;

    public SendEmailTask(MenuInformation_xlarge activity) {
        
        super();
        this.activity = activity;
        // The progress dialog is created here and stored on the activity so that handleResult can
        // dismiss it; neither a touch outside nor back cancels it.
        activity.progressDialog=new ProgressDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setCancelable(false);
    }
    
    SoapClient client = null;
    
    private void showResultDialog() {
        AlertDialog.Builder   builder = new AlertDialog.Builder(activity);
        builder.setTitle("E-mail");
        // An exception message is shown once, and clearing flagX keeps it from coming back on a
        // later result.
        if (activity.flagX) {
            builder.setMessage(activity.extraTextY);
            activity.flagX=false;
        }
        
        if (hasResponse) {
            // Any reply containing 'Success' is replaced by a fixed confirmation; any other reply
            // is shown as received.
            if (errorMessage.contains("Success")) {
                builder.setMessage("Email has been sent successfully.");
            } else {
                builder.setMessage(errorMessage);
            }
            hasResponse = false;
        }
        builder.setNeutralButton("OK",new ResultDialogOkListener(this));
        builder.show();
    }
    
    protected Integer sendInBackground(Long... m_ids) {
        
        if (activity.flagV) {
            // The host comes from the stored preference, while the operation name and SOAP action
            // are fixed.
            client = new SoapClient(activity.getApplicationContext(),
                    activity.preferenceStore.getHostText1(),
                    "SendEmail",
                    "http://tempuri.org/SendEmail");
            try {
                client.addParameter("From",activity.extraInfoG);
                client.addParameter("To",activity.extraInfoF);
                client.addParameter("Name",activity.extraInfoH);
                client.addParameter("AccountNo",activity.extraInfoI);
                client.addParameter("MailMsg",activity.extraInfoK);
                client.addParameter("Subject",activity.extraInfoJ);
                client.callWithParameters();
            } catch (Exception e) {
                activity.flagX=true;
                activity.extraTextY=e.getMessage();
            }
            // A reply is kept only when no exception was caught and the client reports no error,
            // so hasResponse and a fresh flagX are not set together.
            if (!activity.flagX && !client.hasError()) {
                errorMessage = client.getResult();
                hasResponse = true;
            }
        }
        
        // flagV is cleared on every run, so a later task without a new send request does nothing.
        activity.flagV=false;
        return 0;
    }
    
    protected void handleResult(Integer messageCount) {
        
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        
        // isFailed is checked first, so a communication failure shows the shared error dialog
        // instead of any result, and a pending exception message is dropped.
        if (client !=null && client.isFailed()) {
            new DialogHelper().showCommunicationError(activity);
            activity.flagX=false;
        } else {

            if (activity.flagX) {
                showResultDialog();
            }
            
            if (hasResponse)
            {
                showResultDialog();
            }
        }       
    }
        
        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes Object[], so this cast relies on execute being given a
            // Long[], as SendEmailClickListener does.
            return sendInBackground((Long[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Integer)result);
        }
        
        @Override
        protected void onPreExecute() {
            if (activity.flagV) {
                activity.progressDialog.setTitle("Send an E-mail");
                activity.progressDialog.setMessage("Please wait...");
                intent = new Intent(activity,MenuInformation_xlarge.class);
            }
            // The progress dialog is shown even when flagV is false, in which case it has no title
            // or message.
            activity.progressDialog.show();
            
        }
}
