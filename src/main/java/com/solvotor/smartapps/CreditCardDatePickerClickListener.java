/*
 * Opens the credit-card date picker: sets loaded so CreditCardDateSetListener accepts the next
 * pick, dismisses any picker still held in dialogListener, then shows a new
 * CreditCardDatePickerDialog under the tag "datePicker".
 */
package com.solvotor.smartapps;

import android.view.View;

class CreditCardDatePickerClickListener
        implements View.OnClickListener
{
    final AutoPayCreditCardFragment creditCardFragment;

    CreditCardDatePickerClickListener(AutoPayCreditCardFragment creditCardFragment)
    {
        this.creditCardFragment = creditCardFragment;
    }

    public void onClick(View v)
    {
        AutoPayCreditCardFragment.loaded = true;
        if (creditCardFragment.dialogListener != null) {
            creditCardFragment.dialogListener.dismiss();
        }
        creditCardFragment.dialogListener = new CreditCardDatePickerDialog();
        creditCardFragment.dialogListener.show(creditCardFragment.getFragmentManager(), "datePicker");
    }
}
