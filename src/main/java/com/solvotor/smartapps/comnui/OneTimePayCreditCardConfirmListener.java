/*
 * Dialog button listener that starts a new AccountSubmitTask for the credit card screen. It passes
 * the task the shared CountTimer.intentExtras map and executes it with an empty Integer array, so
 * each click sends a separate request.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.AccountSubmitTask;

class OneTimePayCreditCardConfirmListener implements DialogInterface.OnClickListener {

	final OneTimePayCreditCardUI owner;

	OneTimePayCreditCardConfirmListener(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		AccountSubmitTask accountSubmitTask = new AccountSubmitTask(this.owner, CountTimer.intentExtras);
		accountSubmitTask.execute(new Integer[0]);
	}

}
