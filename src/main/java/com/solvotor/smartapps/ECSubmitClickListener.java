/*
 * Validates the e-check profile form when submit is clicked, then either stages the values for a
 * payment confirmation screen or sends them to the server as a profile update. Values come from
 * the parent fragment after its readFields call, and the parent's validate methods return null
 * when valid or a message otherwise. The first failing check shows one message dialog and stops.
 * In payment mode the values are copied into the DetailSelection and Layout singletons before
 * navigation. Otherwise the parent builds request XML for an UpdatePaymentProfile SOAP call whose
 * reply goes to submitCallback.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvotor.smartapps.data.DetailSelection;
import com.solvotor.smartapps.data.DeviceInfo;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.Listing;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.xlarge.PaymentConfirmation_xlarge;

import java.util.HashMap;

/**
 * Click Listener to validate and submit the form data
 */
class ECSubmitClickListener implements View.OnClickListener {

    final PaymentProfileEcFragment parent;

    ECSubmitClickListener(PaymentProfileEcFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Called before the checks, which read parent fields such as firstName, zipPart1 and
        // bankAccount.
        parent.readFields();

        // All validators run before any check, even if an earlier field is already invalid; only
        // the first failure in the chain below is reported.
        String dobError = parent.validateDob();
        String phoneError = parent.validatePhone();
        String emailError = parent.validateEmail();
        String ssnError = parent.validateSsn();
        String zipError = parent.inputHelper.formatZip(parent.zipPart1, parent.zipPart2);
        String acctError = parent.validateAccount();

        Intent intentPay;
        Bundle bundle;
        HashMap<String, String> params;
        // Checks follow screen order and stop at the first failure. Text fields also get focus,
        // but State, Driver's License State, Country Code and Account Type get only the message.
        if (parent.firstName == null || parent.firstName.isEmpty()) {
            parent.showMessageDialog("First Name: The required field is empty.");
            parent.firstNameField.requestFocus();
        } else if (parent.lastName == null || parent.lastName.isEmpty()) {
            parent.showMessageDialog("Last Name: The required field is empty.");
            parent.lastNameField.requestFocus();
        } else if (dobError != null) {
            parent.showMessageDialog(dobError);
            parent.dobField.requestFocus();
        } else if (phoneError != null) {
            parent.showMessageDialog(phoneError);
            parent.phone1Field.requestFocus();
        } else if (emailError != null) {
            parent.showMessageDialog(emailError);
            parent.emailField.requestFocus();
        } else if ((parent.driverLicense == null || parent.driverLicense.isEmpty()) && parent.ssnEnabled) {
            parent.showMessageDialog("Driver's License Number: The required field is empty.");
            parent.driverLicField.requestFocus();
        } else if ((parent.driverLicState == null || parent.driverLicState.isEmpty()) && parent.ssnEnabled) {
            parent.showMessageDialog("Driver's License State: The required field is empty.");
        } else if (ssnError != null) {
            parent.showMessageDialog(ssnError);
            parent.ssn1Field.requestFocus();
        } else if (parent.address1 == null || parent.address1.isEmpty()) {
            parent.showMessageDialog("Address1: The required field is empty.");
            parent.address1Field.requestFocus();
        } else if (parent.city == null || parent.city.isEmpty()) {
            parent.showMessageDialog("City: The required field is empty.");
            parent.cityField.requestFocus();
        } else if (parent.state == null || parent.state.isEmpty()) {
            parent.showMessageDialog("State: The required field is empty.");
        } else if (zipError != null) {
            parent.showMessageDialog(zipError);
            parent.zipField1.requestFocus();
        } else if (parent.countryCode == null || parent.countryCode.isEmpty()) {
            parent.showMessageDialog("Country Code: The required field is empty.");
        } else if (parent.bankRouting == null || parent.bankRouting.isEmpty()) {
            parent.showMessageDialog("Routing Number: The required field is empty.");
            parent.bankRoutingField.requestFocus();
        } else if (acctError != null) {
            parent.showMessageDialog(acctError);
            parent.bankAccountField.requestFocus();
        } else if (parent.accountType == null || parent.accountType.isEmpty()) {
            parent.showMessageDialog("Account Type: Select Account Type.");
        } else {
            // Store the entered values for the payment confirmation screen
            if (parent.paymentMode) {
                // The singleton is reset before use so no value from an earlier selection remains.
                DetailSelection.getInstance().reset();
                DetailSelection content = DetailSelection.getInstance();
                // The Listing's generic setters carry form fields: title holds the first name,
                // subtitle the last name, author the middle name, and so on through status for the
                // account type. Whatever later reads DetailSelection gets them under these setter
                // names.
                Listing detail = new Listing();
                detail.setTitle(parent.firstName);
                detail.setSubtitle(parent.lastName);
                detail.setAuthor(parent.middleName);
                detail.setDate(parent.suffix);
                detail.setUrl(parent.companyName);
                detail.setImageUrl(parent.profilePhone);

                detail.setDescription(parent.email);

                detail.setCategory(parent.address1);
                detail.setTags(parent.address2);
                detail.setPhone(parent.city);
                detail.setEmail(parent.state);
                detail.setAddress(parent.zip);
                detail.setCity(parent.countryCode);
                detail.setState(parent.bankRouting);
                // A masked account number containing '*' is replaced by the stored
                // paymentProfile's zip slot, the same slot this code fills with the account
                // number. If reading it throws, the masked text is kept.
                if (parent.bankAccount.contains("*")) {
                    try {
                        detail.setZip(parent.paymentProfile.getZip());
                    } catch (Exception anyException) {
                        detail.setZip(parent.bankAccount);
                    }
                }
                else {
                    detail.setZip(parent.bankAccount);
                }
                detail.setCountry(parent.driverLicense);
                detail.setFax(parent.driverLicState);
                // The date of birth is read from the field itself and trimmed, not taken from a
                // parent value.
                detail.setWebsite(parent.dobField.getText().toString().trim());
                detail.setNotes(parent.ssn);
                detail.setStatus(parent.accountType);

                // Index 1 records that the create-profile box was checked, 0 that it was not.
                if (parent.createProfileBox.isChecked()) {
                    content.setIndex(1);
                } else {
                    content.setIndex(0);
                }

                content.setSelected(detail);
                Layout.getInstance().setLabel("EC");

                bundle = new Bundle();
                bundle.putInt("position", parent.selectedPosition);
                bundle.putString("mbrsep", parent.memberSeparator);
                // The profile flag travels with position and mbrsep to both the tablet activity
                // and the phone fragment.
                bundle.putBoolean("profile", true);
                if (DeviceInfo.getInstance().isTablet()) {
                    intentPay = new Intent(parent.getActivity(), PaymentConfirmation_xlarge.class);
                    intentPay.putExtras(bundle);
                    parent.startActivity(intentPay);
                } else {
                    MainActivity.currentFragment = new PaymentConfirmationFragment();
                    MainActivity.currentFragment.setArguments(bundle);
                    MainActivity.commitFragment();
                }
            } else {
                // Outside payment mode nothing is staged; the parent serializes the form to XML,
                // which is sent as inputData with payment type EC.
                String body = parent.buildRequestXml();

                params = new HashMap<String, String>();
                params.put("inputData", body);
                params.put("paymentType", "EC");

                new SoapRequestTask(parent.getActivity(), parent.submitCallback, "UpdatePaymentProfile", params,
                        "E-Check Profile", "Updating please wait...").execute();
            }
        }
    }
}
