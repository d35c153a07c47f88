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
final TextView to1;
final EditText email21;
final EditText name2;
final EditText memberID2;
final EditText subject2;
final EditText msgText2;
final AlertDialog.Builder builder;
final Dialog dialog;

SendEmailClickListener(EmailDialogClickListener emailListener, TextView to1, EditText email21, EditText name2, EditText memberID2, EditText subject2,
                       EditText msgText2, AlertDialog.Builder builder, Dialog dialog)
{
  this.emailListener = emailListener;
  this.to1 = to1;
  this.email21 = email21;
  this.name2 = name2;
  this.memberID2 = memberID2;
  this.subject2 = subject2;
  this.msgText2 = msgText2;
  this.builder = builder;
  this.dialog = dialog;
}

private void showErrorDialog()
{
  builder.setNeutralButton("OK", new ErrorOkListener(this));
  builder.show();
}

@Override
public void onClick(View v)
{
  OfficeLocationsFragment fragment = emailListener.adapter.fragment;
  fragment.to = to1.getText().toString();
  fragment.from = email21.getText().toString();
  fragment.name = name2.getText().toString();
  fragment.accountNo = memberID2.getText().toString();
  fragment.subject = subject2.getText().toString();
  fragment.msgText = msgText2.getText().toString();

  String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";

  Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);

  Matcher matcher = pattern.matcher(fragment.from);
  boolean val = matcher.matches();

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
    fragment.sendPending = true;
    new SendEmailTask(fragment).execute(new Long[] { Long.valueOf(0L) });
    dialog.dismiss();
  }
}
}
