/*
 * Dismisses the dialog it was built with when clicked. EmailDialogClickListener wires it to the
 * e-mail form's Cancel button.
 */
package com.solvotor.smartapps;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2
implements View.OnClickListener
{
final EmailDialogClickListener emailListener;
final Dialog dialog;

DismissDialogClickListener2(EmailDialogClickListener emailListener, Dialog dialog)
{
  this.emailListener = emailListener;
  this.dialog = dialog;
}

@Override
public void onClick(View v) {
  this.dialog.dismiss();
}
}
