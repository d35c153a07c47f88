/*
 * Handles removal on BankDraftFragment. It calls readFields, takes the map from buildSaveParams,
 * and sets draftMode to "Remove". It then runs an AddUpdateDeleteBankDraft SoapRequestTask whose
 * result goes to the fragment's saveCallback.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.Map;

class RemoveBankDraftListener implements View.OnClickListener {

    final BankDraftFragment fragment;


    RemoveBankDraftListener(BankDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.readFields();

        Map<String, String> map = fragment.buildSaveParams();
        map.put("draftMode", "Remove");

        SoapRequestTask task = new SoapRequestTask(
                fragment.getActivity(),
                fragment.saveCallback,
                "AddUpdateDeleteBankDraft",
                map,
                "Bank Draft",
                "Please wait...", true
        );

        task.execute();
    }
}
