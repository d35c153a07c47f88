/*
 * Reset-button handler for the budget billing screen. It sends UpdateLevelizedBillingDetails
 * through LevelizedBillingTask with code, amount and review month all "00" and editType "E". It
 * keeps the UI's member separator and bill date, the selected account's category and the coop
 * parameter.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.LevelizedBillingTask;

import java.util.HashMap;

class BudgetResetListener implements View.OnClickListener {
	final BudgetBillingUI ui;

	BudgetResetListener(final BudgetBillingUI ui) {
		this.ui = ui;
	}
	
	
	@Override
	public void onClick(final View view) {
		final HashMap requestInput = new HashMap();
		requestInput.put("MembrSep", ui.memberSeparator);
		requestInput.put("code", "00");
		requestInput.put("BillType", "B");
		requestInput.put("Billamount", "00");
		requestInput.put("BillDate", ui.budgetBillDate);
		requestInput.put("BillReviewMonth", "00");
		requestInput.put("location", ui.configManager.getItems().get(AppConfig2.selectedAccountIndex).getCategory());
		requestInput.put("strCOOPPARM150", ui.sessionManager.getCoopParam150());
		requestInput.put("editType", "E");
		requestInput.put("position", CountTimer.accountPosition);
		// action is a static field shared with BudgetSubmitListener, so it is set just before each
		// task is created.
		LevelizedBillingTask.action = "UpdateLevelizedBillingDetails";
		new LevelizedBillingTask(ui, requestInput).execute(new Integer[0]);
	}
}
