/*
 * Handles the confirm button: when the summary's depth amount passes the limit check, it builds
 * the payment XML, encrypts it and sends it as the inputData parameter of a SOAP call, and the
 * owner's response callback receives the reply.
 */
package com.solvotor.smartapps;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.HashMap;
import java.util.Map;

class ConfirmClickListener implements View.OnClickListener {

  final PaymentConfirmationFragment owner;

  ConfirmClickListener(PaymentConfirmationFragment parent) {
    owner = parent;
  }

  @Override
  public void onClick(View view) {
    // exceedsLimit shows its own dialog when it returns true, so nothing more is done here in that
    // case.
    if (!owner.exceedsLimit(owner.paymentSummary.getDepth())) {
      try {
        Map<String, String> webParams;
        String soapMethod = owner.paymentSummary.getLabel().equals("CC") ? "MakeCCPayment"
            : "MakeECPayment";
        webParams = new HashMap<String, String>();
        webParams.put("inputData", ResponseParser.encrypt(owner.buildPaymentXml()));
        SoapRequestTask submitTask = new SoapRequestTask(owner.getActivity(),
            owner.responseCallback, soapMethod, webParams, "Payment",
            "Processing.. Please wait...", true);
        submitTask.execute(new Void[0]);
      } catch (Exception e) {
        Log.e("ConfirmClickListener", "Payment submission failed", e);
        Toast.makeText(view.getContext(), "Unable to submit payment. Please try again.",
            Toast.LENGTH_LONG).show();
      }
    }
  }
}
