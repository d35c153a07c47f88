/*
 * Dialog button handler that closes the dialog held by its PaymentFragment, whichever button was
 * pressed.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final PaymentFragment owner;

    DismissDialogListener5(PaymentFragment fragment)
    {
      this.owner = fragment;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
      this.owner.dialog.dismiss();
    }
}
