/*
 * Send-button handler for the email form. It copies the form fields onto the information activity
 * and validates them in a fixed order. On the first failure it shows that error in an alert;
 * otherwise it starts SendEmailTask and closes the form. The alert builder is shared across
 * clicks, so each error sets its own message on it before the alert is shown.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SendEmailClickListener implements View.OnClickListener {
    final EmailDialogClickListener owner;
    final TextView toView;
    final EditText fromEmailField;
    final EditText senderNameField;
    final EditText accountNoField;
    final EditText subjectField;
    final EditText messageField;
    final AlertDialog.Builder alertBuilder;
    final Dialog dialog;
    
    SendEmailClickListener(EmailDialogClickListener owner,TextView toView,EditText fromEmailField,EditText senderNameField,EditText accountNoField,EditText subjectField,EditText messageField,AlertDialog.Builder alertBuilder,Dialog dialog) {
        this.owner=owner;
        this.toView=toView;
        this.fromEmailField=fromEmailField;
        this.senderNameField=senderNameField;
        this.accountNoField=accountNoField;
        this.subjectField=subjectField;
        this.messageField=messageField;
        this.alertBuilder=alertBuilder;
        this.dialog=dialog;
    }
    
    private void showErrorDialog() {
        alertBuilder.setNeutralButton("OK",new EmailErrorOkListener(this));
        alertBuilder.show();
    }
    
    @Override
    public void onClick(View v) {
        // The values are stored on the activity rather than handed to the task, and SendEmailTask
        // reads them from there on its background thread.
        owner.adapter.information.extraInfoF = toView.getText().toString();
        owner.adapter.information.extraInfoG = fromEmailField.getText().toString();
        owner.adapter.information.extraInfoH = senderNameField.getText().toString();
        // The account number is collected but is not among the checked fields, so it may be empty.
        owner.adapter.information.extraInfoI = accountNoField.getText().toString();
        owner.adapter.information.extraInfoJ = subjectField.getText().toString();
        owner.adapter.information.extraInfoK = messageField.getText().toString();
        
        Pattern emailRegex = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$",Pattern.CASE_INSENSITIVE);
        Matcher emailMatch = emailRegex.matcher(owner.adapter.information.extraInfoG);
        
        // The checks run in this order and stop at the first failure: email empty, email format,
        // name, subject, message.
        if (owner.adapter.information.extraInfoG.length() <=0 )
        {
            alertBuilder.setMessage("E-mail: The required field is empty.");
            showErrorDialog();
        } else if (owner.adapter.information.extraInfoG.length() > 0 && !emailMatch.matches())
        {
            alertBuilder.setMessage("Invaild E-mail Address.");
            showErrorDialog();
        } else if (owner.adapter.information.extraInfoH.length() <= 0)
        {
            alertBuilder.setMessage("Name: The required field is empty.");
            showErrorDialog();
        } else if (owner.adapter.information.extraInfoJ.length() <= 0)
        {
            alertBuilder.setMessage("Subject: The required field is empty.");
            showErrorDialog();
        } else if (owner.adapter.information.extraInfoK.length() <= 0)
        {
            alertBuilder.setMessage("Message: The required field is empty.");
            showErrorDialog();
        } else {
            // flagV tells SendEmailTask to build and send the request; the task clears it again
            // when it finishes.
            owner.adapter.information.flagV = true;
            new SendEmailTask(owner.adapter.information).execute(new Long[]{0L});
            // The form is dismissed only on success, so after any error it stays open with the
            // user's input.
            dialog.dismiss();
        }
    }

}
