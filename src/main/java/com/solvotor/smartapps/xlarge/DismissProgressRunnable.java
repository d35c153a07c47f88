/*
 * Delayed task that dismisses the account list's progress dialog if there is one. It does not null
 * the field; onPageFinished does that.
 */
package com.solvotor.smartapps.xlarge;

class DismissProgressRunnable implements Runnable{

	final LoadingWebViewClient client;
	
	DismissProgressRunnable(LoadingWebViewClient gotClient)
	{
		
		client = gotClient;
		
	}
	
	@Override
	public void run() {
		
		if (client.host.accList.progressDialog != null)
		{
			client.host.accList.progressDialog.dismiss();
		}
		
	}
	
}
