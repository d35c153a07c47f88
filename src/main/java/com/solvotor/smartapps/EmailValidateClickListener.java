/*
 * Validates the one or two e-mail addresses typed on the payment arrangement screen. When they
 * pass, it stores them in the fragment's arguments map and starts SendEmailTask with that map. A
 * failure shows a message dialog, moves focus to the failing field and sends nothing.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.SendEmailTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmailValidateClickListener implements View.OnClickListener {
    final PaymentArrangementFragment screen;

    EmailValidateClickListener(PaymentArrangementFragment paymentarrangementfragment) {
        super();
        screen = paymentarrangementfragment;
    }

    @Override
    public void onClick(View view) {
        boolean isFormValidated = true;
        String email1 = screen.email1Input.getText().toString().trim();
        String email2 = screen.email2Input.getText().toString().trim();
        Pattern emailPattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher1 = emailPattern.matcher(email1);
        Matcher matcher2 = emailPattern.matcher(email2);
        boolean matchesEmail1 = matcher1.matches();
        boolean matchesEmail2 = matcher2.matches();
        // At least one address is required; when both are given, the first is checked before the
        // second and only the first failure is reported.
        if (email1.length() <= 0 && email2.length() <= 0) {
            isFormValidated = false;
            screen.showMessage("E-mail Address1: The required field is empty.");
            screen.email1Input.requestFocus();
        } else if (email1.length() > 0 && email2.length() > 0) {
            if (email1.length() > 0 && !matchesEmail1) {
                isFormValidated = false;
                screen.showMessage("E-mail Address1: Invalid e-mail address format.");
                screen.email1Input.requestFocus();
            } else if (email2.length() > 0 && !matchesEmail2) {
                isFormValidated = false;
                screen.showMessage("E-mail Address2: Invalid e-mail address format.");
                screen.email2Input.requestFocus();
            }
        } else if (email1.length() > 0) {
            if (email1.length() > 0 && !matchesEmail1) {
                isFormValidated = false;
                screen.showMessage("E-mail Address1: Invalid e-mail address format.");
                screen.email1Input.requestFocus();
            }
        } else if (email2.length() > 0) {
            if (email2.length() > 0 && !matchesEmail2) {
                isFormValidated = false;
                screen.showMessage("E-mail Address2: Invalid e-mail address format.");
                screen.email2Input.requestFocus();
            }
        } else {
            isFormValidated = false;
        }
        if (isFormValidated) {
            // An address left empty is stored as an empty string, and the task gets the whole
            // arguments map, including the mbrsep and position put there in onCreateView.
            screen.arguments.put("Email1", email1);
            screen.arguments.put("Email2", email2);
            SendEmailTask task = new SendEmailTask(screen.getActivity(), screen.arguments);
            task.execute(new String[0]);
        }
    }
}
