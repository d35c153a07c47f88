/*
 * Loads auto-pay data for an AutoPayEcheckFragment in the background and fills that fragment when
 * the data arrives. onPreExecute shows a progress dialog that can't be cancelled, and
 * doInBackground hands the request to the parent task. onPostExecute passes the reply to
 * showResult, which decrypts it into the fragment's autoPayData. showResult then calls the
 * fragment's load, bind, populate, spinner and row-hiding methods in that order and dismisses the
 * dialog. Any exception in showResult is printed and skips every step after it.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotor.smartapps.crypto.ResponseParser;

import java.util.HashMap;

class AutoPayLoadTask extends com.solvotor.smartapps.tasks.AutoPayTask {
	
	final AutoPayEcheckFragment owner;

	public AutoPayLoadTask(AutoPayEcheckFragment owner, Context context, HashMap params) {
		super(context, params);
		this.owner = owner;
		
	}
	
	protected String sendRequest (Integer... status)
    {
		return super.sendRequest(status);
    }


	protected void showResult(String result)
    {
		try
		{
			super.showResult(result);
			
			try 
			{
				// If decoding throws, the error is passed on to the outer catch, so the earlier
				// autoPayData is not shown again.
				owner.autoPayData = ResponseParser.decrypt(result);
			} catch (Exception e) 
			{
				e.printStackTrace();
				throw e;
			}

			// A reply that contains an edit element hides the whole button row of the fragment.
			if (owner.autoPayData.contains("<edit>")) 
			{
				LinearLayout buttonLayout = (LinearLayout) owner.getView().findViewById(R.id.allbuttons);
				buttonLayout.setVisibility(View.GONE);
			}

			owner.loadAutoPayData();
			owner.bindViews();
			owner.populateFields();
			owner.setupSpinners();
			
			owner.hideSsnRows();

			owner.needsReload = true;
			
			try 
			{      
		         // Errors while dismissing are swallowed here so that checkPaidByDraft still runs
		         // afterwards.
		         if(progressDialog.isShowing())
		         {
		             progressDialog.dismiss();
		         }
		      
				}
			catch(Exception e) 
			{      
			}

			owner.checkPaidByDraft();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
    }
	
	protected String doInBackground (Integer... values) {
		
		return sendRequest (values);
	}
	
	protected void onPostExecute (String result) {
		
		showResult(result);
	}
	
	protected void onPreExecute ()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner.getActivity());
        progressDialog.setTitle("Auto Pay");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
	}

}
