/*
 * Positive button of the delete confirmation dialog: it closes the dialog and sends a
 * DeletePaymentProfile request for the credit card profile of the member number held in dataCache.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.HashMap;
import java.util.Map;

class ConfirmDeleteProfileListener implements DialogInterface.OnClickListener
{
	final CreditCardProfileFragment owner;

	ConfirmDeleteProfileListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		owner.confirmDialog.dismiss();
        Map<String, String> params = new HashMap<String, String>();
		params.put("memberNumber", owner.dataCache.getCategory());
		params.put("paymentType", "CC");
		// The reply goes to the same paymentProfileCallback used for updates, which shows the
		// server's message and marks the profile saved when a result arrives.
		new SoapRequestTask(owner.getActivity(), owner.paymentProfileCallback, "DeletePaymentProfile", params, "Credit Card Profile", "Deleting please wait...").execute();
	}
}
