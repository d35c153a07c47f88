package com.solvotor.smartapps;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2
implements View.OnClickListener
{
final EmailDialogClickListener emailListener;
final Dialog dialog;

DismissDialogClickListener2(EmailDialogClickListener emailListener, Dialog paramDialog)
{
  this.emailListener = emailListener;
  this.dialog = paramDialog;
}

@Override
public void onClick(View v) {
  this.dialog.dismiss();
}
}
