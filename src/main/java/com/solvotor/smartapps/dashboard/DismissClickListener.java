/*
 * Dismisses the popup dialog it was built with, changing no row field; OneTimePaymentAdapter2
 * attaches it to the popup's second button.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final OneTimePaymentAdapter2 owner;
	final Dialog dialog;

	DismissClickListener(OneTimePaymentAdapter2 adapter, Dialog popup)
	{
		owner = adapter;
		dialog = popup;
	}

	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
