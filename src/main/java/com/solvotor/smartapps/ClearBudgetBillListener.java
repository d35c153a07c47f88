/*
 * Handles the remove button by sending an UpdateLevelizedBillingDetails request through
 * LevelizedBillingTask. The request has code "00", amount "00", review month "00" and editType
 * "E". It reuses the fragment's member key, bill date and position, and the category of the
 * selected account.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.LevelizedBillingTask;

import java.util.HashMap;

class ClearBudgetBillListener implements View.OnClickListener {

	final BudgetBillingFragment fragment;


	ClearBudgetBillListener(BudgetBillingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		HashMap params = new HashMap();
		String membrSep = fragment.membrSep;
		String amount = "00";
		String transType = "B";
		String code = "00";

		params.put("MembrSep", membrSep);
		params.put("code", code);
		params.put("BillType", transType);
		params.put("Billamount", amount);
		params.put("BillDate", fragment.billDate);
		params.put("BillReviewMonth", "00");
		// AppConfig2.selectedAccountIndex must be a valid index into SearchState's items, or this
		// throws before any request is sent.
		params.put("location", fragment.dataStore.getItems().get(AppConfig2.selectedAccountIndex).getCategory());
		params.put("strCOOPPARM150", fragment.settings.getCoopParam150());
		params.put("editType", "E");
		params.put("position", fragment.position);

		// action is a static field, so it must be set before the task is built and runs.
		LevelizedBillingTask.action = "UpdateLevelizedBillingDetails";
		LevelizedBillingTask submitTask = new LevelizedBillingTask(fragment.getActivity(), params);
		submitTask.execute();
	}
}
