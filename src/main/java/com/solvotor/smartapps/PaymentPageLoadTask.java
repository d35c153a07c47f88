package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.AccountSubmitTask;

import java.util.HashMap;

class PaymentPageLoadTask extends AccountSubmitTask {
	final OneTimePaymentCardFragment owner;

	public PaymentPageLoadTask(OneTimePaymentCardFragment fragment, Context context, HashMap<String, Object> params) {
		super(context, params);
		this.owner = fragment;
	}

	@Override
	protected String sendRequest(Integer... value) {

		return super.sendRequest(value);
	}

	@Override
	protected void showDialog(String result) {

		// Result from sendRequest ui
		try {
			
			super.showDialog(result);

			// Do extra work checking returned string.
			

			try {
				// If parsing fails, the outer catch ends the update and tells the user.
				owner.oneTimePayData = ResponseParser.decrypt(result);
			} catch (Exception x) {
				x.printStackTrace();
				throw x;
			}

			if(owner.oneTimePayData.contains("<edit>")) {
				LinearLayout buttonsLayout = (LinearLayout) owner.getView().findViewById(R.id.allbuttons);
				buttonsLayout.setVisibility(View.GONE);
			}

			owner.loadData();
			
			owner.bindViews();
			owner.populateFields();
			owner.populateSpinners();
			owner.resumed = true;

	
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		} catch (Exception x) {
			x.printStackTrace();
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity(), "Unable to load payment details.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		// Unlike BillingLoadTask, this does not call super.onPreExecute(); the dialog built here
		// is the one showDialog dismisses.
		progressDialog = new ProgressDialog(owner.getActivity());
		progressDialog.setTitle(owner.getString(R.string.oneTimePayment));
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
