/*
 * Button click handler that calls validateAndSubmit on AutoPayCreditCardFragment with the flags
 * false, true, the reverse of CreditCardActionClickListener.
 */
package com.solvotor.smartapps;

import android.view.View;

class CreditCardAltActionClickListener
        implements View.OnClickListener
{
    final AutoPayCreditCardFragment creditCardFragment;

    CreditCardAltActionClickListener(AutoPayCreditCardFragment creditCardFragment)
    {
        this.creditCardFragment = creditCardFragment;
    }

    public void onClick(View v)
    {
        creditCardFragment.validateAndSubmit(false, true);
    }
}
