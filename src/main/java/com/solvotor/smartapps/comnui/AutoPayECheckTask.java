package com.solvotor.smartapps.comnui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.AutoPayTask;

import java.util.HashMap;

class AutoPayECheckTask extends AutoPayTask {
	
	ProgressDialog progressDialog;
	
	final AutoPayECheckUI ui;
	
	public AutoPayECheckTask(AutoPayECheckUI ui, Context context, HashMap input) {
		super(context, input);
		this.ui = ui;
	}	
	
	@Override
	protected String sendRequest(Integer... params) {
		return super.sendRequest(params);
	}
	
	
	@Override
	protected void showResult(String result) {
		try {
			super.showResult(result);
			try {
				// If decoding fails, the screen is not refilled from this response.
				ui.autoPayData = ResponseParser.decrypt(result);
			}
			catch (Exception e2) {
				e2.printStackTrace();
				return;
			}
			if (ui.autoPayData.contains("<edit>")) {
				LinearLayout buttons = (LinearLayout) ui.findViewById(R.id.allbuttons);
				buttons.setVisibility(View.GONE);
			}
			ui.loadAutoPayData();
			ui.bindViews();
			ui.populateFields();
			ui.populateSpinners();
			ui.hideRestrictedRows();
			ui.reloadOnResume = true;
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			catch (final Exception e) {}
			// Runs after the progress dialog is closed, so anything checkDraftPaid shows is not
			// covered by it.
			ui.checkDraftPaid();
		}
		catch (Exception e3) {
			e3.printStackTrace();
		}
		finally {
			// The finally block closes the dialog even when decoding fails and returns early, or
			// when a refill step throws.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			catch (final Exception e) {}
		}
	}
	
	
	@Override
	protected String doInBackground(final Integer... params) {
		return this.sendRequest(params);
	}
	
	
	@Override
	protected void onPostExecute(final String result) {
		this.showResult(result);
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		(this.progressDialog = new ProgressDialog(this.ui)).setTitle("Auto Pay");
		this.progressDialog.setMessage("Please wait...");
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
	}
}
