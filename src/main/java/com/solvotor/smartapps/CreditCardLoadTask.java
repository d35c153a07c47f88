package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.AutoPayTask;

import java.util.HashMap;

/**
 * AutoPayTask variant that loads existing auto-pay data and fills the credit-card fragment from
 * it.
 */
class CreditCardLoadTask extends AutoPayTask {

    final AutoPayCreditCardFragment creditCardFragment;

    public CreditCardLoadTask (AutoPayCreditCardFragment creditCardFragment, Context context, HashMap requestParams)
    {
        super (context, requestParams);
        this.creditCardFragment = creditCardFragment;
    }

    /**
     * Called from doInBackground; returns whatever the parent's sendRequest returns.
     */
    @Override
    protected String sendRequest (Integer... params)
    {
        String msg = null;

        msg = super.sendRequest(params);

        return msg;
    }



    /**
     * Runs parse, button hiding, field loading, binding, population, dialog dismissal and draft
     * check in this order. Any exception skips the remaining steps and is logged.
     */
    @Override
    protected void showResult (String msg)
    {
        try
        {
            super.showResult (msg);
            try
            {
                // If decoding throws, the error is passed on to the outer catch, so the earlier
                // autoPayData is not shown again.
                creditCardFragment.autoPayData = ResponseParser.decrypt(msg);
            } catch (Exception e)
             {
                 e.printStackTrace();
                 throw e;
            }
            if (creditCardFragment.autoPayData.contains ("<edit>"))
            {
                ((LinearLayout) creditCardFragment.getView().findViewById(R.id.allbuttons)).setVisibility(View.GONE);

            }
            creditCardFragment.loadFieldsFromData();
            creditCardFragment.bindViews();
            creditCardFragment.populateViews();
            creditCardFragment.populateSpinners();
            creditCardFragment.needsReload = true;
            if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
            this.creditCardFragment.checkDraftStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground( Integer... params ) {
        return this.sendRequest(params );
    }


    /**
     * The progress dialog ignores back presses and outside touches; showResult dismisses it.
     */
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(creditCardFragment.getActivity());
        progressDialog.setTitle("Auto Pay");
        progressDialog.setMessage  ("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }


    @Override
    protected void onPostExecute( String msg ) {
        this.showResult( msg );
    }
}
