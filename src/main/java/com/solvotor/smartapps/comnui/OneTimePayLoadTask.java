package com.solvotor.smartapps.comnui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.AccountSubmitTask;

import java.util.HashMap;

class OneTimePayLoadTask extends AccountSubmitTask {

    ProgressDialog progressDialog;
    final OneTimePayEcheckUI payUI;

    public OneTimePayLoadTask(OneTimePayEcheckUI ui, Context context, HashMap params) {
        super(context, params);
        this.payUI = ui;
    }

    @Override
    protected String sendRequest(Integer... params) {
        return super.sendRequest(params);
    }

    @Override
    protected void showDialog(String result) {
        String xml = result;
        try {
            super.showDialog(result);

            try {
                this.payUI.oneTimePayData = ResponseParser.decrypt(xml);
            } catch (Exception e) {
                // Unlike AutoPayCreditLoadTask, a decryption failure here is only printed and not
                // rethrown, so the steps below use whatever oneTimePayData already held.
                e.printStackTrace();
            }

            if (this.payUI.oneTimePayData.contains("<edit>")) {
                LinearLayout layout = (LinearLayout) this.payUI.findViewById(R.id.allbuttons);
                layout.setVisibility(View.GONE);
            }

            // These screen calls run in this order before the dismiss; an exception from any of
            // them jumps past the dismiss to the empty catch.
            this.payUI.bindViews();
            this.payUI.loadProfileFields();
            this.payUI.populateForm();
            this.payUI.setupSpinners();
            this.payUI.hideDriverFields();
            this.payUI.pendingReload = true;

            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showDialog((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.payUI);
        this.progressDialog.setTitle(this.payUI.getString(R.string.oneTimePayment));
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }
}
