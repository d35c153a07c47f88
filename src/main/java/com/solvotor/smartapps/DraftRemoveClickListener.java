/*
 * Sends a remove request for the credit card draft when clicked. It reads the owner's form fields,
 * builds the owner's request parameters, sets draftMode to Remove and runs
 * AddUpdateDeleteCreditCardDraft, with owner.draftCallback receiving the reply.
 */
package com.solvotor.smartapps;

import android.view.View;

import java.util.Map;

/**
 * Sends a request to remove the credit card draft.
 */
class DraftRemoveClickListener implements View.OnClickListener {
    final CreditCardDraft owner;
    DraftRemoveClickListener(CreditCardDraft owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        owner.readFormFields();
        Map<String, String> params = owner.buildRequestParams();
        params.put("draftMode", "Remove");
        com.solvotor.smartapps.tasks.SoapRequestTask task = new com.solvotor.smartapps.tasks.SoapRequestTask(owner.getActivity(), owner.draftCallback,
                "AddUpdateDeleteCreditCardDraft", params, "Credit Card Draft", "please wait...", true);
        task.execute();
    }
}
