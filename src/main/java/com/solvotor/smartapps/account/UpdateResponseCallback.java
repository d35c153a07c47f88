/*
 * Turns the server reply to the e-mail/password update into dialogHost.emailText and shows it when
 * the request completes. onSuccess picks the text by matching markers in order. onComplete passes
 * whatever emailText holds to showMessage, including a value left from an earlier reply when no
 * marker matches.
 */
package com.solvotor.smartapps.account;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;

class UpdateResponseCallback implements ResponseCallback {

    final EmailPasswordFragment dialogHost;

    UpdateResponseCallback(EmailPasswordFragment parent) {
        dialogHost = parent;
    }

    public void onError() {
        dialogHost.showMessage("Communication failure with Server.");
    }

    public void onSuccess(String response) {
        try {
            if (response
                    .contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>")) {

                dialogHost.emailText = "The information you entered is invalid.";
            } else if (response.contains("<ErrorMessage>")) {

                dialogHost.emailText = "Error";
            } else if (response.contains("<data><Success>")) {

                // This text contains "Successful", which UpdateSuccessListener checks before
                // dismissing the dialog on tablets.
                dialogHost.emailText = "Data updated Successfully.";
            } else if (response.contains("<data><edit>Social Security Number:  The value entered is incorrect.</edit></data>")) {
                dialogHost.emailText = "Social Security Number:  The value entered is incorrect.";
            } else if (response.contains("<data><edit>")) {
                AppUtils utils = new AppUtils(dialogHost.getActivity());
                try {
                    // If extraction throws, response keeps the whole raw reply, and that raw text
                    // is what gets shown.
                    response = utils.getXmlText(response, "edit");
                } catch (Exception ex) {
                }
                dialogHost.emailText = response;
            }
        } catch (Exception e) {
            // A null reply fails on its first contains call and is reported as a communication
            // failure.
            dialogHost.emailText = "Communication failure with Server.";
            e.printStackTrace();
        }
    }

    public void onComplete() {
        dialogHost.showMessage(dialogHost.emailText);
    }
}
