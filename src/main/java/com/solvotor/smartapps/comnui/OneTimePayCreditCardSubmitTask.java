package com.solvotor.smartapps.comnui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.AccountSubmitTask;

import java.util.HashMap;
import java.util.Arrays;

public class OneTimePayCreditCardSubmitTask extends AccountSubmitTask {

	final OneTimePayCreditCardUI owner;
	ProgressDialog progressDialog;

	public OneTimePayCreditCardSubmitTask(OneTimePayCreditCardUI a, Context context, HashMap intentExtras) {
		super(context, intentExtras);
		this.owner = a;
	}

    @Override
	protected String sendRequest(Integer... params) {

        // Background work is AccountSubmitTask's request; its reply is the task result.
        return OneTimePayCreditCardSubmitTask.super.sendRequest(params);
	}

	@Override
	protected void showDialog(String jsonResponse) {

		try {
			super.showDialog(jsonResponse);
            try {
                // If decrypting fails, oneTimePayData keeps its earlier value. If that value is
                // null, the contains check throws, and the outer catch only dismisses the progress
                // dialog.
                this.owner.oneTimePayData = ResponseParser.decrypt(jsonResponse);
            } catch (Exception d) {
                d.printStackTrace();
            }
            if (this.owner.oneTimePayData.contains("<edit>")) {
                LinearLayout ll = (LinearLayout) this.owner.findViewById(R.id.allbuttons);
                ll.setVisibility(View.GONE);
            }
            // loadData runs before bindViews, populateViews and setupSpinners, so the views are
            // filled from the newly decrypted data.
            this.owner.loadData();
			try {
				this.progressDialog.dismiss();
			} catch (Exception e) {
				
			}
            this.owner.bindViews();
			this.owner.populateViews();
			this.owner.setupSpinners();
			this.owner.refreshNeeded = true;
		} catch (Exception e) {
			try {
				this.progressDialog.dismiss();
			} catch (Exception d) {
			}
		}
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.owner);
		this.progressDialog.setTitle(this.owner.getString(R.string.oneTimePayment));
		this.progressDialog.setMessage("Please wait...");
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
	}


    @Override
    protected void onPostExecute(Object o) {
        showDialog((String) o);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf with Integer[].class throws ArrayStoreException for any non-Integer
        // argument. The listeners execute with an empty array, which copies to an empty Integer
        // array.
        return sendRequest(Arrays.copyOf(params, params.length, Integer[].class));
    }
}
