/*
 * Validates the e-Delinquent e-mail form on submit and, when it passes, sends an
 * UpdateEbilldetails request through EBillRequestTask. E-mail 1 and its confirmation are required,
 * must match the pattern and must be equal. E-mail 2 is optional, but once either of its two
 * fields is filled, both must be valid and equal. Each failure sets one message on a fresh dialog
 * builder stored on the fragment, shows it with an OK button and focuses the offending field.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.view.View;

import com.solvotor.smartapps.tasks.EBillRequestTask;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EDelinquentSubmitListener implements View.OnClickListener {

    final EDelinquentFragment parent;

    EDelinquentSubmitListener(EDelinquentFragment parent) {
        this.parent = parent;
    }

    /**
     * Shows whatever message was set on the parent's builder just before this call; OK only closes
     * the dialog.
     */
    private void showErrorDialog() {

        this.parent.alertBuilder.setNeutralButton("OK", new DialogOkListener(this));

        this.parent.alertBuilder.show();
    }

    public void onClick(View v) {
        // All four inputs are trimmed, so text made only of spaces counts as empty.
        String email1 = parent.email1Field.getText().toString().trim();
        String email2 = parent.email2Field.getText().toString().trim();

        String confirmEmail1= parent.confirmEmail1Field.getText().toString().trim();
        String confirmEmail2 = parent.confirmEmail2Field.getText().toString().trim();

        // A new builder on each click keeps an earlier message or button from carrying over.
        parent.alertBuilder = new AlertDialog.Builder(parent.getActivity());
        parent.emailPattern = Pattern
                .compile(
                        "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$",
                        Pattern.CASE_INSENSITIVE);

        Matcher emailMatcher = parent.emailPattern.matcher(email1);
        Matcher confirmEmailMatcher = parent.emailPattern.matcher(confirmEmail1);

        Matcher emailMatcher2 = parent.emailPattern.matcher(email2);
        Matcher confirmEmailMatcher2 = parent.emailPattern.matcher(confirmEmail2);

        boolean validEmail = emailMatcher.matches();
        boolean validConfirmEmail = confirmEmailMatcher.matches();

        boolean validEmail2 = emailMatcher2.matches();
        boolean validConfirmEmail2 = confirmEmailMatcher2.matches();
        if ((email1 != null) && (email1.length() > 0)){
            if((email1.length() > 0) && (!validEmail)){
                parent.alertBuilder.setMessage("E-Mail 1: Invalid e-mail address format.");
                showErrorDialog();
                parent.email1Field.requestFocus();
            } else if((confirmEmail1 != null) && (confirmEmail1.length() > 0)){
                if((confirmEmail1.length() > 0) && (!validConfirmEmail)){
                    parent.alertBuilder.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
                    showErrorDialog();
                    parent.confirmEmail1Field.requestFocus();
                } else if(!email1.equals(confirmEmail1)) {
                    parent.alertBuilder
                            .setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
                    showErrorDialog();
                    parent.confirmEmail1Field.requestFocus();
                } else if ((email2.length() > 0) && (!validEmail2)){
                    parent.alertBuilder.setMessage("E-Mail 2: Invalid e-mail address format.");
                    showErrorDialog();
                    parent.email2Field.requestFocus();
                } else if ((email2.length() > 0) && ((confirmEmail2 == null) || (confirmEmail2.length() <= 0))){
                    parent.alertBuilder.setMessage("Confirm E-Mail 2: The required field is empty.");
                    showErrorDialog();
                    parent.confirmEmail2Field.requestFocus();
                } else if ((confirmEmail2.length() > 0) &&(!validConfirmEmail2)){
                    parent.alertBuilder.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
                    showErrorDialog();
                    parent.confirmEmail2Field.requestFocus();
                } else if ((confirmEmail2.length() > 0) && ((email2 == null) || (email2.length() <= 0))){
                    parent.alertBuilder.setMessage("E-Mail 2: The required field is empty.");
                    showErrorDialog();
                    parent.email2Field.requestFocus();
                } else if ((email2.length() > 0) && (confirmEmail2.length() > 0) && (!email2.equals(confirmEmail2))){
                    parent.alertBuilder.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
                    showErrorDialog();
                    parent.confirmEmail2Field.requestFocus();
                } else {
                    HashMap params = new HashMap();
                    params.put("mbrsep", parent.memberSeparator);
                    params.put("notificationtype", "E-DELINQUENT");
                    // The bill code comes from the selected spinner label via billCodeMap; a label
                    // missing from the map gives null.
                    params.put("billcode",
                            parent.billCodeMap.get(parent.suffixSpinner.getSelectedItem()));
                    params.put("position", parent.position);
                    params.put("email1", email1);
                    params.put("email2", email2);
                    // methodName is static on EBillRequestTask and is set just before the task is
                    // created so it applies to this request.
                    EBillRequestTask.methodName = "UpdateEbilldetails";
                    // The data travels in the params map; execute gets an empty argument array.
                    new EBillRequestTask(parent.getActivity(), params).execute(new String[0]);
                }
            } else {
                parent.alertBuilder.setMessage("Confirm E-Mail 1: The required field is empty.");
                showErrorDialog();
                parent.confirmEmail1Field.requestFocus();
            }
        } else {
            parent.alertBuilder.setMessage("E-Mail 1: The required field is empty.");
            showErrorDialog();
            parent.email1Field.requestFocus();
        }
    }
}
