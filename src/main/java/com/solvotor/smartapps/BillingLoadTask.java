package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.AccountSubmitTask;

import java.util.HashMap;

class BillingLoadTask extends AccountSubmitTask {
	final EcheckPaymentFragment owner;

	public BillingLoadTask(EcheckPaymentFragment fragment, Context c, HashMap<String, Object> ol) {
		super(c, ol);
		this.owner = fragment;
	}

	@Override
	protected String sendRequest(Integer... value) {
		
		return  super.sendRequest(value);
	}	
	
	@Override
	protected void showDialog(String result) {

		// Result from sendRequest ui
		try {
			super.showDialog(result);

			// Do extra work checking returned string.

			try {	
			// If parsing fails, the error is passed to the outer catch, which tells the user.
			owner.autoPayData = ResponseParser.decrypt(result);
		
			} catch (Exception x) { x.printStackTrace(); throw x; }

			if(owner.autoPayData.contains("<edit>")) {
				LinearLayout lay = (LinearLayout) owner.getView().findViewById(R.id.allbuttons);
				lay.setVisibility(View.GONE);
			}

			owner.bindViews();

			// A failure while dismissing is swallowed, so the remaining setup still runs.
			try {
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}

			} catch (Exception x) {

			}
			
			owner.loadProfile();
			owner.populateFields();
			owner.setupSpinners();
			owner.hideRowsWithoutDob();
			owner.loaded = true;
			

		} catch (Exception x) {
			x.printStackTrace();
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity(), "Unable to load payment details.", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// progressDialog is an inherited field; it is replaced after super.onPreExecute(), so
		// showDialog dismisses the instance created here.
		progressDialog = new ProgressDialog(owner.getActivity());
		progressDialog.setTitle(owner.getString(R.string.oneTimePayment));
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
