/*
 * OK handler for BudgetSubmitListener's validation dialogs. It does nothing, so OK only closes the
 * dialog and focus stays where onClick put it.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

class ReviewDialogOkListener implements DialogInterface.OnClickListener {
	final BudgetSubmitListener submitter;

	ReviewDialogOkListener(final BudgetSubmitListener submitter) {
		this.submitter = submitter;
	}
	
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {}
}
