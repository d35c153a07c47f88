/*
 * Loads the alert screen's data in the background. On a first load that needs a provider, it calls
 * GetMobileProvidersList and then GetSubscriptionDetails, storing each XML result on the activity.
 * onPostExecute then shows a communication error or a stored exception message, or parses both
 * results and fills the form, and on each path it dismisses the non-cancelable loading dialog. The
 * activity's loaded flag marks a caught exception and pendingMessage holds its text. firstLoad and
 * needsProvider are cleared after a successful first load, so later runs make no calls.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.DialogHelper;

class ServiceLoadTask extends AsyncTask<Long, Void, Integer> {
   
    final MyAlert_xlarge myTextView;
    
    public ServiceLoadTask(MyAlert_xlarge gotMyTextView)
    {
    	myTextView = gotMyTextView;
    	// The dialog is created here because onPreExecute shows it before any work starts.
    	myTextView.loadingDialog = new ProgressDialog(myTextView); 
		myTextView.loadingDialog.setCanceledOnTouchOutside(false);
		myTextView.loadingDialog.setCancelable(false);
    }  
    SoapClient service = null;
    
    private void showErrorDialog()
    {
    	AlertDialog alertDialogError = new AlertDialog.Builder(
                myTextView).create();
    	 
    	 alertDialogError.setCancelable(false);
    	 alertDialogError.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    	 
    	// The message is set only when an exception was stored, and the flag is reset so the next
    	// run starts clean.
    	if (myTextView.loaded == true)
    	{
    		alertDialogError.setMessage(myTextView.pendingMessage);
    		myTextView.loaded = false;
    	}
    	
    	 alertDialogError.show();
    	 
    }
    
    @Override
    protected Integer doInBackground(Long... id) {
    	
    	if (myTextView.needsProvider && myTextView.firstLoad)
    	{
    		
    		if (myTextView.firstLoad)
    		{
    		
    		service = new SoapClient(myTextView.getApplicationContext(), myTextView.preferenceStore.getHostText1(), "GetMobileProvidersList", "http://tempuri.org/GetMobileProvidersList");
    		
    		try
    		{
    		service.callWithParameters();
    		}
    		catch (Exception e)
    		{
    			// The exception text is kept for onPostExecute, which runs on the UI thread and
    			// can show it in a dialog.
    			myTextView.loaded = true;
    			
    			myTextView.pendingMessage = e.getMessage();
    			
    		}
    		
    		if (myTextView.loaded == false && service.hasError() == false)
    		{
    		myTextView.providersXml = service.getResult();
    		}
    		
    		}
    		
    		if (myTextView.needsProvider == true && !service.isFailed())
    		{
    		// This reuses service, so onPostExecute sees a failed first call or this second one.
    		service = new SoapClient(myTextView.getApplicationContext(), myTextView.preferenceStore.getHostText1(), "GetSubscriptionDetails", "http://tempuri.org/GetSubscriptionDetails");
    		
    		try
    		{
    			
    			// Dashes are removed from the member separator, so "12-34" becomes "1234".
    			service.addParameter("memberSep", myTextView.memberSeparator7.replace("-", ""));
    			
    			service.addParameter("hasVoiceAlert", true+"");
    			
    			service.addParameter("isMeterAlertExists", true+"");
    			
    		service.callWithParameters();
    		}
    		catch (Exception e)
    		{
    			myTextView.loaded = true;
    			
    			myTextView.pendingMessage = e.getMessage();
    			
    		}
    		
    		if (myTextView.loaded == false && service.hasError() == false)
    		{
			myTextView.alertsData2 = service.getResult();
			
    		}
    		}
    	}
    	
    	 // These flags are reset on every run, whether or not any call was made.
    	 myTextView.refreshPending = false;
 		 myTextView.submitPending = false;
 		 myTextView.dialogShown = false;
 		 myTextView.providerChanged = false;
 		 myTextView.phoneChanged = false;
 		 myTextView.emailChanged = false;
 		 myTextView.deviceChanged = false;
 		 
 		 myTextView.hasDueDates = false;
 		 myTextView.hasPastDue = false;
    	
        return 0;
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        
    	// When no call was made, service stays null and this branch is skipped.
    	if (service != null && (service.isFailed()))
		{
			
			if ( (myTextView.loadingDialog != null) )
				
    			myTextView.loadingDialog.dismiss();
			
			new DialogHelper().showCommunicationError(myTextView);
			
			myTextView.loaded = false;
			
		}
    	else
    	{
    	
    	if (myTextView.loaded == true)
    	{
    		
    		showErrorDialog();
    	}
    	
    	else
    	{
    		
    		if (myTextView.needsProvider && myTextView.firstLoad)
    		{
    		
    		// Providers are parsed before alerts, and populateForm runs after both.
    		myTextView.parseProviderXml();
    		myTextView.parseAlertsXml();
    		
    		myTextView.populateForm();
    		
    		myTextView.needsProvider = false;
    		
    		myTextView.firstLoad = false;
    		
    		}
    	
    	}
    	
    	if ( (myTextView.loadingDialog != null) )
			
			myTextView.loadingDialog.dismiss();
    	
		// loadFailed is not set in this task; here it is only shown and cleared after the dialog
		// closes.
		if (myTextView.loadFailed)
		{
			myTextView.showCommFailure();
			
			myTextView.loadFailed = false;
		}
    	}
    	
    }

    @Override
    protected void onPreExecute() {
    		
    	// The "Alerts" title is set only for the first provider load; later runs keep whatever
    	// title the dialog already had.
    	if (myTextView.needsProvider && myTextView.firstLoad)
    	{
    	
    		myTextView.loadingDialog.setTitle("Alerts");
    	}
    		
    		myTextView.loadingDialog.setMessage("Please wait...");
    		
    		myTextView.loadingDialog.show();
    	
    }
    
}
