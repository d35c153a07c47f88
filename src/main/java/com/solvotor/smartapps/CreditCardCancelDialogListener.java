/*
 * Dialog button handler for AutoPayCreditCardFragment whose onClick ignores the button and id, so
 * pressing it changes nothing in the fragment.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class CreditCardCancelDialogListener implements DialogInterface.OnClickListener {
    final AutoPayCreditCardFragment creditCardFragment;

    CreditCardCancelDialogListener(AutoPayCreditCardFragment creditCardFragment)
    {
        this.creditCardFragment = creditCardFragment;
    }

    public void onClick(DialogInterface dialog, int id) {
    }

}
