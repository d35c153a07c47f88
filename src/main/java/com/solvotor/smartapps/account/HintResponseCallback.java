/*
 * Turns the server reply to a forgot-password hint request into what the user sees next. onSuccess
 * matches the reply text against known markers and stores either a message or the sentinel "pwd
 * help" plus a member number on the ForgotPasswordFragment. onComplete then reads that shared
 * state and either opens the e-mail/password step or shows the message in the fragment's alert.
 * onError shows a fixed failure alert instead. responseMessage is overwritten only when a branch
 * matches, so a reply that matches nothing leaves the earlier value in place.
 */
package com.solvotor.smartapps.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.EmailPassword;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;

/**
 * Listener invoked when response from server is received
 *
 */
class HintResponseCallback implements ResponseCallback {
    /**
     * Fragment whose alertBuilder, responseMessage, memberNumber and telephone fields this
     * callback reads and writes.
     */
    final ForgotPasswordFragment forgotFragment;

    HintResponseCallback(ForgotPasswordFragment parent) {
        forgotFragment = parent;
    }

    public void onError() {
        forgotFragment.alertBuilder
                .setMessage("Communication failure with Server.");
        forgotFragment.alertBuilder.show();
    }

    public void onSuccess(String propsResponse) {
        try {
            if (propsResponse
                    .contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>")) {
                forgotFragment.responseMessage = "The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.";
            } else if (propsResponse
                    .contains("<data><edit>Your user ID has not been activated.</edit></data>")) {
                forgotFragment.responseMessage = "Your user ID has not been activated.";
            } else if (propsResponse
                    .contains("No Password Hint exists for this account.")) {
                forgotFragment.responseMessage = "No Password Hint exists for this account.";
            } else if (propsResponse.contains("<data><MemberNumber>")) {
                // Sentinel that onComplete checks to move on to the e-mail/password step instead
                // of showing an alert.
                forgotFragment.responseMessage = "pwd help";
                AppUtils utils = new AppUtils(
                        forgotFragment.getActivity());
                try {
                    // Spaces are stripped from the extracted number, so "12 34 56" becomes
                    // "123456". If extraction throws, the failure is swallowed and responseMessage
                    // still holds the sentinel.
                    forgotFragment.memberNumber = utils
                            .getXmlText(propsResponse, "MemberNumber");
                    forgotFragment.memberNumber = forgotFragment.memberNumber
                            .replace(" ", "");
                } catch (Exception ex) {
                }
            } else if (propsResponse.contains("<data><Success>")) {

                forgotFragment.responseMessage = "Your password has been sent.";
            } else if (propsResponse.contains("<data><PasswordHint>")) {
                AppUtils utils = new AppUtils(
                        forgotFragment.getActivity());
                try {
                    forgotFragment.responseMessage = utils
                            .getXmlText(propsResponse, "PasswordHint");
                } catch (Exception ex) {
                }
            } else if (propsResponse.contains("<data><edit>")) {
                AppUtils utils = new AppUtils(
                        forgotFragment.getActivity());
                try {
                    forgotFragment.responseMessage = utils
                            .getXmlText(propsResponse, "edit");
                } catch (Exception ex) {
                }
            }
        } catch (NullPointerException e) {
            forgotFragment.responseMessage = "The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.";
        }catch (Exception e) {
        }
    }

    public void onComplete() {
        // Relies on onSuccess having stored responseMessage. On tablets the next step opens as a
        // non-cancelable dialog carrying actNo and telNo arguments, and this dialog's
        // dismissProgress is called. On phones the EmailPassword activity is started with the same
        // values as extras.
        if ("pwd help".equals(forgotFragment.responseMessage)) {
            if(AppConfig2.isTablet)  {
                FragmentActivity act = forgotFragment.getActivity();
                DialogFragment newFragment = EmailPasswordFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("actNo", forgotFragment.memberNumber);
                args.putString("telNo", forgotFragment.telephone);
                newFragment.setArguments(args);
                newFragment.setCancelable(false);
                newFragment.show(act.getSupportFragmentManager(), "dialog");
                forgotFragment.dismissProgress();
            } else  {
                Intent i = new Intent(forgotFragment.getActivity(), EmailPassword.class);
                i.putExtra("actNo", forgotFragment.memberNumber);
                i.putExtra("telNo", forgotFragment.telephone);
                forgotFragment.startActivity(i);
            }
        } else {
            // Every other outcome goes through the shared, non-cancelable alert builder, including
            // a value left over because no branch matched.
            forgotFragment.alertBuilder
                    .setMessage(forgotFragment.responseMessage);
            forgotFragment.alertBuilder.show();
        }
    }
}
