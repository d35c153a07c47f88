/*
 * Dialog button listener that runs a new AccountSubmitTask for the e-check screen with
 * CountTimer.intentExtras. Its behaviour is the same as the confirm dialog listener.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.AccountSubmitTask;

class OneTimePayEcheckRetryListener implements DialogInterface.OnClickListener {

	final OneTimePayEcheckUI owner;

	OneTimePayEcheckRetryListener(OneTimePayEcheckUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		AccountSubmitTask accountSubmitTask = new AccountSubmitTask(this.owner, CountTimer.intentExtras);
		accountSubmitTask.execute(new Integer[0]);
	}

}
