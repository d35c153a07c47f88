/*
 * Validates the EmailPasswordFragment form and, when every check passes, sends the collected user
 * data as an "EmailPassword" SOAP request whose reply goes to the fragment's serverCallback. The
 * trimmed inputs are first copied into the fragment's value fields. They are then checked in three
 * stages: E-Mail 1, the optional E-Mail 2, then password and Social Security Number. Each stage
 * runs only if the previous one set verified, and the first failure shows one message and focuses
 * its input. Both password inputs are cleared after any submission attempt.
 */
package com.solvotor.smartapps.account;

import android.view.View;

import com.solvotor.smartapps.messages.CustomerInfo;
import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.ArrayList;

class SubmitUserInfoListener implements View.OnClickListener {

    final EmailPasswordFragment dialogHost;

    SubmitUserInfoListener(EmailPasswordFragment parent) {
        dialogHost = parent;
    }

    public void onClick(View v) {
        boolean verified = false;
        // Values are read from inputs whose names differ from the value fields, and the checks
        // below follow this mapping. confirmEmail1Value holds email1Field, email2Value holds
        // confirmEmail1Field, confirmEmail2Value holds email2Field, passwordValue holds
        // confirmEmail2Field, confirmPasswordValue holds passwordField, hintValue holds
        // confirmPasswordField, accountValue holds ssnField, email1Value holds pwdUidField and
        // ssnValue holds hintField.
        dialogHost.actNo = dialogHost.pwdActField.getText().toString().trim();
        dialogHost.confirmEmail1Value = dialogHost.email1Field.getText().toString().trim();
        dialogHost.email2Value = dialogHost.confirmEmail1Field.getText().toString().trim();
        dialogHost.confirmEmail2Value = dialogHost.email2Field.getText().toString().trim();
        dialogHost.passwordValue = dialogHost.confirmEmail2Field.getText().toString().trim();
        dialogHost.confirmPasswordValue = dialogHost.passwordField.getText().toString().trim();
        dialogHost.hintValue = dialogHost.confirmPasswordField.getText().toString().trim();
        dialogHost.accountValue = dialogHost.ssnField.getText().toString().trim();
        dialogHost.email1Value = dialogHost.pwdUidField.getText().toString().trim();
        dialogHost.ssnValue = dialogHost.hintField.getText().toString().trim();
        if (dialogHost.confirmEmail1Value == null || (dialogHost.confirmEmail1Value != null && dialogHost.confirmEmail1Value.length() <= 0)) {
            verified = false;

            dialogHost.showMessage("E-Mail 1:  The required field is empty.");
            dialogHost.email1Field.requestFocus();
        } else if (dialogHost.confirmEmail1Value.trim().length() > 0) {
            dialogHost.emailMatcher = dialogHost.emailPattern.matcher(dialogHost.confirmEmail1Value);
            if (!dialogHost.emailMatcher.matches()) {
                dialogHost.showMessage("E-Mail 1:  Please enter valid email address.");
                dialogHost.email1Field.requestFocus();
                verified = false;
            } else if (dialogHost.email2Value == null || (dialogHost.email2Value != null && dialogHost.email2Value.length() <= 0)) {
                verified = false;
                dialogHost.showMessage("Confirm E-Mail 1:  The required field is empty.");
                dialogHost.confirmEmail1Field.requestFocus();
            } else if (dialogHost.email2Value.length() > 0) {
                dialogHost.emailMatcher = dialogHost.emailPattern.matcher(dialogHost.email2Value);
                if (!dialogHost.emailMatcher.matches()) {
                    dialogHost.showMessage("Confirm E-Mail 1:  Please enter valid email address.");
                    dialogHost.confirmEmail1Field.requestFocus();
                    verified = false;
                } else if ((dialogHost.confirmEmail1Value == null || (dialogHost.confirmEmail1Value != null
                        && dialogHost.confirmEmail1Value.trim().length() <= 0))
                        && (dialogHost.email2Value == null || (dialogHost.email2Value != null
                        && dialogHost.email2Value.length() <= 0))) {
                    verified = false;

                } else if (!dialogHost.confirmEmail1Value.equals(dialogHost.email2Value)) {
                    dialogHost.showMessage("E-Mail 1:  E-Mail 1 and Confirm E-Mail 1 should be the same.");
                    dialogHost.confirmEmail1Field.requestFocus();
                    verified = false;
                } else {
                    verified = true;
                }
            }
        }
        // The later stages are nested here, so an E-Mail 1 failure skips them and only its own
        // message appears.
        if (verified) {
            try {
                // verified is reset first, so a NullPointerException caught below leaves the form
                // unverified and skips the remaining stages.
                verified = false;
                // The second e-mail is optional; it is only validated when entered
                if (dialogHost.confirmEmail2Value != null && dialogHost.confirmEmail2Value.length() > 0) {
                    dialogHost.emailMatcher = dialogHost.emailPattern.matcher(dialogHost.confirmEmail2Value);
                    if (!dialogHost.emailMatcher.matches()) {
                        dialogHost.showMessage("E-Mail 2:  Please enter valid email address.");
                        dialogHost.email2Field.requestFocus();

                    } else {
                        if (dialogHost.passwordValue == null || (dialogHost.passwordValue != null
                                && dialogHost.passwordValue.length() <= 0)) {
                            dialogHost.showMessage("Confirm E-Mail 2:  The required field is empty.");
                            dialogHost.confirmEmail2Field.requestFocus();

                        } else {
                            if (!dialogHost.confirmEmail2Value.equals(dialogHost.passwordValue)) {
                                verified = false;
                                dialogHost.showMessage("E-Mail 2:  E-Mail 2 and Confirm E-Mail 2 should be the same.");
                                dialogHost.confirmEmail2Field.requestFocus();
                            } else {
                                verified = true;
                            }
                        }
                    }
                } else {
                    verified = true;
                }
            } catch (NullPointerException ex) {
            }
            if (verified) {
                // Stage three: password and confirmation must be non-empty and equal, then the
                // Social Security Number input needs at least four characters. "123" fails, while
                // "1234" and "123456789" both pass because only a minimum length is checked.
                if (dialogHost.confirmPasswordValue == null || (dialogHost.confirmPasswordValue != null
                                        && dialogHost.confirmPasswordValue.length() <= 0)) {
                    verified = false;
                    dialogHost.showMessage("Password:  The required field is empty.");
                    dialogHost.passwordField.requestFocus();
                } else if ((dialogHost.hintValue == null || (dialogHost.hintValue != null
                        && dialogHost.hintValue.length() <= 0))) {
                    verified = false;
                    dialogHost.showMessage(
                            "Confirm Password:  The required field is empty.");
                    dialogHost.confirmPasswordField.requestFocus();
                } else if (!dialogHost.confirmPasswordValue.equals(dialogHost.hintValue)) {
                    verified = false;
                    dialogHost.showMessage(
                            "Confirm Password:  The new and confirmed passwords do not match.");
                    dialogHost.confirmPasswordField.requestFocus();
                } else if ((dialogHost.accountValue == null || (dialogHost.accountValue != null
                        && dialogHost.accountValue.length() <= 0))) {
                    verified = false;
                    dialogHost.showMessage(
                            "Social Security Number:  The required field is empty.");
                    dialogHost.ssnField.requestFocus();
                } else if (dialogHost.accountValue.length() < 4) {
                    verified = false;
                    dialogHost.showMessage(
                            "Social Security Number:  The required field should have"+ " 4 digits.");
                    dialogHost.ssnField.requestFocus();
                } else {
                    verified = true;
                }
            }
            if (verified) {
                try {
                    // Properties are set by position 0 to 10, and slots 4 to 6 are sent empty.
                    // telNo comes from the fragment's field rather than from any input read in
                    // this method.
                    CustomerInfo customerInfo = new CustomerInfo();

                    customerInfo.setProperty(0, dialogHost.actNo);
                    customerInfo.setProperty(1, dialogHost.telNo);
                    customerInfo.setProperty(2, dialogHost.accountValue);
                    customerInfo.setProperty(3, dialogHost.email1Value);
                    customerInfo.setProperty(4, "");
                    customerInfo.setProperty(5, "");
                    customerInfo.setProperty(6, "");
                    customerInfo.setProperty(7, dialogHost.confirmPasswordValue);
                    customerInfo.setProperty(8, dialogHost.ssnValue);
                    customerInfo.setProperty(9, dialogHost.confirmEmail1Value);
                    customerInfo.setProperty(10, dialogHost.confirmEmail2Value);
                    // The CustomerInfo is wrapped in a ksoap2 PropertyInfo named "userInfo" and
                    // typed with CustomerInfo's class.
                    org.ksoap2.serialization.PropertyInfo soapObj = new org.ksoap2.serialization.PropertyInfo();
                    soapObj.setName("userInfo");
                    soapObj.setValue(customerInfo);
                    soapObj.setType(customerInfo.getClass());
                    ArrayList<org.ksoap2.serialization.PropertyInfo> properties = new ArrayList<org.ksoap2.serialization.PropertyInfo>();
                    properties.add(soapObj);

                    SoapRequestTask requestTask = new SoapRequestTask(
                            dialogHost.getActivity(), dialogHost.serverCallback,
                            "EmailPassword", null, "Email Password",
                            "Please wait...");
                    // Registers the property list under "UserInfo", with CustomerInfo as its item
                    // class, before execute starts the request.
                    requestTask.setItemList(properties, "UserInfo",
                            new CustomerInfo().getClass());
                    requestTask.execute();
                } catch (Exception e) {
                    // Failures while building or starting the request are only printed; no message
                    // is shown to the user.
                    e.printStackTrace();
                }
                // Both password inputs are cleared after the attempt, even when building the
                // request threw.
                dialogHost.passwordField.setText("");
                dialogHost.confirmPasswordField.setText("");
            }
        }
    }
}
