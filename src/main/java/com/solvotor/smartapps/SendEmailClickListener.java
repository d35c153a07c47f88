/*
 * Validates and submits the e-mail form. On click it copies every form field into the fragment,
 * then checks the sender address and the subject in order, showing the first failing message on
 * the shared builder. The form stays open after a failure. When all checks pass, it marks a send
 * as pending, starts SendEmailTask and closes the form.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SendEmailClickListener
implements View.OnClickListener
{
final EmailDialogClickListener emailListener;
final TextView toView;
final EditText emailField;
final EditText nameField;
final EditText accountNoField;
final EditText subjectField;
final EditText messageField;
final AlertDialog.Builder builder;
final Dialog dialog;

SendEmailClickListener(EmailDialogClickListener emailListener, TextView toView, EditText emailField, EditText nameField, EditText accountNoField, EditText subjectField,
                       EditText messageField, AlertDialog.Builder builder, Dialog dialog)
{
  this.emailListener = emailListener;
  this.toView = toView;
  this.emailField = emailField;
  this.nameField = nameField;
  this.accountNoField = accountNoField;
  this.subjectField = subjectField;
  this.messageField = messageField;
  this.builder = builder;
  this.dialog = dialog;
}

private void showErrorDialog()
{
  // Each call adds the OK button to the shared builder and shows a new alert carrying whatever
  // message was set just before.
  builder.setNeutralButton("OK", new ErrorOkListener(this));
  builder.show();
}

@Override
public void onClick(View v)
{
  OfficeLocationsFragment fragment = emailListener.adapter.fragment;
  fragment.to = toView.getText().toString();
  fragment.from = emailField.getText().toString();
  fragment.name = nameField.getText().toString();
  fragment.accountNo = accountNoField.getText().toString();
  fragment.subject = subjectField.getText().toString();
  fragment.msgText = messageField.getText().toString();

  String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";

  Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);

  Matcher matcher = pattern.matcher(fragment.from);
  boolean val = matcher.matches();

  // Emptiness is tested first, so a blank address gets "Please enter E-mail." rather than the
  // invalid-address message. Name and message body are not required.
  if (fragment.from.length() <= 0) {
    builder.setMessage("Please enter E-mail.");
    showErrorDialog();
  } else if ((fragment.from.length() > 0) && (!val)) {
    builder.setMessage("Invaild E-mail Address.");
    showErrorDialog();
  } else if (fragment.subject.length() <= 0) {
    builder.setMessage("Please enter Subject.");
    showErrorDialog();
  } else {
    // sendPending must be true before execute, because the task's background step sends nothing
    // otherwise.
    fragment.sendPending = true;
    new SendEmailTask(fragment).execute(new Long[] { Long.valueOf(0L) });
    dialog.dismiss();
  }
}
}
