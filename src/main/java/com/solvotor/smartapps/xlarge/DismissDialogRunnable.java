/*
 * Delayed task that dismisses the outage viewer's progress dialog if there is one. It leaves the
 * field set for onPageFinished to clear.
 */
package com.solvotor.smartapps.xlarge;

class DismissDialogRunnable implements Runnable{

	final OutageWebViewClient client;
	
	DismissDialogRunnable(OutageWebViewClient gotClient)
	{
		
		client = gotClient;
		
	}
	
	@Override
	public void run() {
		
		if (client.host.progressDialog != null)
		{
			client.host.progressDialog.dismiss();
		}
		
	}
	
}
