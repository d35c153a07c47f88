package com.solvotor.smartapps.comnui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.AutoPayTask;

import java.util.HashMap;

public class AutoPayCreditLoadTask extends AutoPayTask {

    /**
     * Created in onPreExecute and null before then, which is why both dismiss paths check it.
     */
    ProgressDialog progressDialog;
    final AutoPayCreditCrdUI autoPayUI;

    public AutoPayCreditLoadTask(AutoPayCreditCrdUI ui, Context context, HashMap params) {
        super(context, params);
        this.autoPayUI = ui;
    }

    @Override
    protected String sendRequest(Integer... params) {
        // The task result is AutoPayTask's reply for the request.
        return super.sendRequest(params);
    }

    @Override
    protected void showResult(String result) {
        String xml = result;
        try {
            super.showResult(result);

            try {
                CountTimer.billingData = ResponseParser.decrypt(xml);
            } catch (Exception e) {
                e.printStackTrace();
                // The decryption error is rethrown so the outer catch skips all view setup and
                // only closes the dialog.
                throw e;
            }

            if (CountTimer.billingData.contains("<edit>")) {
                LinearLayout layout = (LinearLayout) this.autoPayUI.findViewById(R.id.allbuttons);
                layout.setVisibility(View.GONE);
            }

            // These four screen calls run in this order; if one throws, the remaining calls and
            // checkDraftAccount are skipped.
            this.autoPayUI.loadAutoPayData();
            this.autoPayUI.bindViews();
            this.autoPayUI.populateViews();
            this.autoPayUI.populateDropdowns();
            this.autoPayUI.needsReload = true;

            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            // Runs after the progress dialog is closed. An earlier exception skips this step.
            this.autoPayUI.checkDraftAccount();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected String doInBackground(Integer... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.autoPayUI);
        this.progressDialog.setTitle("Auto Pay");
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }
}
