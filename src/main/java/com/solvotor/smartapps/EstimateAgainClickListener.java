/*
 * Requests a fresh estimate on click: it marks estimateRequested, points the shared RequestTask
 * screen at "estimatebill", and starts a RequestTask with the account position and session token.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.ui.RequestTask;

import java.util.HashMap;

class EstimateAgainClickListener  implements View.OnClickListener {
    final EstimateBillDetailsFragment owner;

    EstimateAgainClickListener(EstimateBillDetailsFragment newOwner) {
        owner=newOwner;
    }

    @Override
    public void onClick(View v) {
        owner.estimateRequested = true;
        RequestTask.screen="estimatebill";
        HashMap requestParams = new HashMap();
        requestParams.put("position", MainActivity.accountPosition2);
        requestParams.put("mbrsep", AppConfig2.sessionToken);
        new RequestTask(owner.getActivity(), requestParams).execute(new Long[0]);
    }
}
