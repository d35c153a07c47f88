/*
 * Button click handler that calls validateAndSubmit on AutoPayCreditCardFragment with the flags
 * true, false; CreditCardAltActionClickListener passes the reverse pair.
 */
package com.solvotor.smartapps;

import android.view.View;

class CreditCardActionClickListener
        implements View.OnClickListener {
    final AutoPayCreditCardFragment creditCardFragment;

    CreditCardActionClickListener(AutoPayCreditCardFragment creditCardFragment) {
        this.creditCardFragment = creditCardFragment;
    }

    public void onClick(View v) {
        creditCardFragment.validateAndSubmit(true, false);
    }
}
