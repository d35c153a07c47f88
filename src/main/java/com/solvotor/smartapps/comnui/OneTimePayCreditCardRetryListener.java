/*
 * Dialog button listener that runs a new AccountSubmitTask with CountTimer.intentExtras and an
 * empty Integer array. Its behaviour is the same as the confirm listener.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.AccountSubmitTask;

class OneTimePayCreditCardRetryListener implements DialogInterface.OnClickListener {

	final OneTimePayCreditCardUI owner;

	OneTimePayCreditCardRetryListener(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		AccountSubmitTask accountSubmitTask = new AccountSubmitTask(this.owner, CountTimer.intentExtras);
		accountSubmitTask.execute(new Integer[0]);
	}

}
