/*
 * On the dialog's button, starts a new AutoPayTask with the fragment's activity and requestParams,
 * the same call CreditCardConfirmDialogListener makes; each click launches another task.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.AutoPayTask;

class CreditCardSaveDialogListener implements DialogInterface.OnClickListener {
    final AutoPayCreditCardFragment creditCardFragment;

    CreditCardSaveDialogListener(AutoPayCreditCardFragment creditCardFragment)
    {
        this.creditCardFragment = creditCardFragment;
    }

    public void onClick(DialogInterface dialog, int id) {
        new AutoPayTask(creditCardFragment.getActivity(), creditCardFragment.requestParams).execute(new Integer[0]);
    }

}
