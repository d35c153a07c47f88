/*
 * Decides what the e-check delete button does from two flags on profile.memberRecord, which
 * PaymentProfileCallback2 fills. isConnected comes from HaveAutoPay and isSynced from
 * HaveOnetimePay. If either flag is set, a message says what to remove first; only with both clear
 * is the delete confirmation shown.
 */
package com.solvotor.smartapps;

import android.view.View;

class DeleteEcheckClickListener implements View.OnClickListener
{

	final PaymentProfileEcFragment profile;
	DeleteEcheckClickListener(PaymentProfileEcFragment paymentprofilecfragment)
	{
		super();
		 profile = paymentprofilecfragment;
	}

	@Override
	public void onClick(View view)
	{
		// The combined case is tested first because each single test below would also match it.
		if (profile.memberRecord.isConnected() && profile.memberRecord.isSynced())
		{
			profile.showMessageDialog("The account has Auto-pay and One-time payment by E-Check. Please select Auto-pay & One-time payment, E-Check to delete the profile and remove the Accounts from Auto-pay and One-time payment respectively.");
		} else if (profile.memberRecord.isConnected())
		{
			profile.showMessageDialog("The Account has an E-Check Auto-pay record. Please select Auto-pay, E-Check to delete the profile and remove the accounts from Auto-pay.");
		} else if (profile.memberRecord.isSynced())
		{
			profile.showMessageDialog("The account has a One-time payment by E-Check. Please select One-time payment, E-Check to delete the profile and remove the Accounts from One-time payment.");
		} else
		{
			profile.showConfirmDialog("You are about to delete your E-Check Profile. Do you want to do this?");
		}
	}
}
