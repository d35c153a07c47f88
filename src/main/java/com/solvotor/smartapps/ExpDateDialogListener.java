/*
 * Dialog button handler that sets the payment type to "CC" and reopens the payment screen with a
 * frmExpDate flag of true.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.os.Bundle;

class ExpDateDialogListener implements DialogInterface.OnClickListener {
    final PaymentFragment owner;

    ExpDateDialogListener(PaymentFragment fragment)
    {
      this.owner = fragment;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
      this.owner.paymentList.setLabel("CC");
      Bundle bundle = new Bundle();
      bundle.putBoolean("frmExpDate", true);
      owner.goToPayment(bundle);
    }
}
