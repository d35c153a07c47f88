/*
 * Guards deletion of the credit card profile. If Auto-pay, a One-time payment or both still use
 * the loaded profile, it shows a message naming what must be removed first, and otherwise it asks
 * for confirmation.
 */
package com.solvotor.smartapps;

import android.view.View;

class DeleteProfileClickListener implements View.OnClickListener
{
	final CreditCardProfileFragment owner;

	DeleteProfileClickListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(View v)
	{
		// isLoggedIn holds HaveAutoPay and isTutorialShown holds HaveOnetimePay, as set by
		// AccountLoadCallback; the case with both set must be tested first.
		if (owner.appStateHolder.isLoggedIn() && owner.appStateHolder.isTutorialShown()) {
			owner.showMessageDialog("The account has Auto-pay and One-time payment by Credit Card. Please select Auto-pay & One-time payment, Credit Card to delete the profile and remove the Accounts from Auto-pay and One-time payment respectively.");
		} else if (owner.appStateHolder.isLoggedIn()) {
			owner.showMessageDialog("The account has a Credit Card Auto-pay record. Please select Auto-pay, Credit Card to delete the profile and remove the Accounts from Auto-pay.");
		} else if (owner.appStateHolder.isTutorialShown()) {
			owner.showMessageDialog("The account has a One-time payment by Credit Card. Please select One-time payment, Credit Card to delete the profile and remove the Accounts from One-time payment.");
		} else {
			owner.confirmDelete();
		}
	}
}
