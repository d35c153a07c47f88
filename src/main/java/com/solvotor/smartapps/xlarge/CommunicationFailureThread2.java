/*
 * Shows a long "Communication Failure" toast from its own background thread, using the owner's
 * activity as the toast context.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Looper;
import android.widget.Toast;

class CommunicationFailureThread2 extends Thread
{
	final ReportOutageCrashHandler owner;

	CommunicationFailureThread2(final ReportOutageCrashHandler owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Toast needs a Looper on the calling thread, so one is prepared here, and loop then keeps
		// this thread running to process the toast.
		Looper.prepare();

		Toast.makeText(owner.activity, "Communication Failure", Toast.LENGTH_LONG).show();

		Looper.loop();
	}
}
