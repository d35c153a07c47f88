/*
 * Calls the ISBPPMaintenance SOAP method in the background, then on the UI thread reports a
 * failure, shows the maintenance notice, or calls the ProceedCallback. checkMaintenance records
 * the outcome in failed, inMaintenance and maintenanceMessage, and showResult reads those fields
 * once the background work ends.
 */
package com.solvotor.smartapps.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

/**
 * Represents an asynchronous Task that checks whether the server is under
 * maintenance and otherwise lets the caller proceed
 */
public class MaintenanceCheckTask extends AsyncTask<String, Void, String> {
	
	private ProceedCallback callback;    
    
    private ProgressDialog progressDialog;
    private Context context;
    private boolean failed = false;    
    private boolean inMaintenance = false;
    private String maintenanceMessage;
    /**
     * Progress text; when null, no progress dialog is shown at all.
     */
    private String message;
    
    private AppPreferences settings;

	public MaintenanceCheckTask(Context ctx, String message, ProceedCallback callback) {    	
		context = ctx;		
		this.message = message;
		this.callback = callback;		
		// Gets reference to the settings singleton
		settings = AppPreferences.getInstance(this.context);
	}

	@Override
	protected String doInBackground(String... params) {
		return checkMaintenance(params);
	}
        
	/**
	 * Always returns null, so the outcome lives only in the fields. An edit tag in the reply is
	 * what marks maintenance, and its text becomes the notice.
	 */
	protected String checkMaintenance(String... params) {
		
		AppUtils xmlParser = new AppUtils(context);
		SoapClient request = new SoapClient(context,settings.getHostText1(),"ISBPPMaintenance",
				"http://tempuri.org/" + "ISBPPMaintenance");
		
			try {
				request.callWithParameters();
				
				// Successful http request
				if (!request.hasError()) {
				
					String strResult = request.getResult();
					
					if(strResult.contains("<edit>")) {
						inMaintenance = true;
						maintenanceMessage = xmlParser.getXmlText(strResult,"edit");
					} else {
						inMaintenance = false;
					}
				}
			} catch (Exception ex) {
				// If getXmlText throws after inMaintenance was set, the failure still wins because
				// showResult tests failed first.
				failed = true;
				ex.printStackTrace();
			}
			
		return null;
	}
	
    @Override
    protected void onPostExecute(final String success) {
       showResult(success);
    }

    protected void showResult(String success) {
    	super.onPostExecute(success);    	
    	
    	if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
    
    	
    	if (failed) {		
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			builder.setMessage("Communication failure with Server.");				
			builder.setNeutralButton("OK", new MaintenanceDialogListener(this));
			builder.show();
		}  else {
			if(inMaintenance) {
				DialogHelper dlg = new DialogHelper();
				// Falls back to a fixed notice when the edit tag yields null.
				if(maintenanceMessage != null) {
					dlg.showMessageDialog(context, maintenanceMessage);
				} else {
					dlg.showMessageDialog(context, "System Maintenance is being performed."); 
				}
			 
			}  else if (!inMaintenance) {
				// The callback runs only when the check neither failed nor found maintenance.
				callback.onProceed();
			}
		}
    }

    @Override
    protected void onPreExecute() {
    	super.onPreExecute();    	
		
    	
		if(message != null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
	        progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show(); 
		}	  
	}

    
}
