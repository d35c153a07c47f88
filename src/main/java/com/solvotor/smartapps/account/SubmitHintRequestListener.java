/*
 * Submit handler for ForgotPasswordFragment. It copies the trimmed inputs into the fragment's
 * memberNumber, telephone and emailFlag fields and validates them. It then either shows one
 * validation alert or starts a "PasswordHint" SOAP request, whose reply goes to the fragment's
 * hintCallback.
 */
package com.solvotor.smartapps.account;

import android.view.View;

import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.HashMap;
import java.util.Map;

class SubmitHintRequestListener implements View.OnClickListener {
    final ForgotPasswordFragment forgotFragment;

    SubmitHintRequestListener(ForgotPasswordFragment parent) {
        forgotFragment = parent;
    }

    public void onClick(View v) {
        forgotFragment.memberNumber = forgotFragment.accountNoInput
                .getText().toString().trim();
        forgotFragment.telephone = forgotFragment.telInput.getText()
                .toString().trim();
        if (forgotFragment.emailCheckBox.isChecked()) {
            forgotFragment.emailFlag = "1";
        } else {
            forgotFragment.emailFlag = "0";
        }

        // errorTel receives the account-number check and errorAcct the telephone check. When both
        // fail, only the account message is shown: for account "" and telephone "12" the alert
        // reads "Acct No/User ID: The required field is empty." and focus goes to the account
        // input.
        String errorTel = forgotFragment
                .validateAccountNo(forgotFragment.memberNumber);
        String errorAcct = forgotFragment
                .validateTelephone(forgotFragment.telephone);

        if (errorTel != null || errorAcct != null) {
            if (errorTel != null) {
                forgotFragment.alertBuilder.setMessage(errorTel);
                forgotFragment.accountNoInput
                        .requestFocus();
            } else if (errorAcct != null) {
                forgotFragment.alertBuilder.setMessage(errorAcct);
                forgotFragment.telInput.requestFocus();
            }
            forgotFragment.alertBuilder.show();
        } else {
            // The "1"/"0" flag becomes a boolean, so the request carries the string "true" or
            // "false" as EmailFlag.
            boolean emailFlag = forgotFragment.emailFlag.equals("1");
            Map<String, String> propsAsStringMap = new HashMap<String, String>();
            propsAsStringMap.put("MemberNumber",
                    forgotFragment.memberNumber);
            propsAsStringMap.put("TelePhone",
                    forgotFragment.telephone);
            propsAsStringMap.put("EmailFlag", "" + emailFlag);
            SoapRequestTask requestTask = new SoapRequestTask(
                    forgotFragment.getActivity(),
                    forgotFragment.hintCallback,
                    "PasswordHint", propsAsStringMap,
                    "Forgot Password", "Please wait...");
            requestTask.execute();
        }
    }


}
