/*
 * Click handler that opens a non-cancelable PpmInfoFragment dialog for the fragment's selected
 * position.
 */
package com.solvotor.smartapps;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.solvotor.smartapps.account.PpmInfoFragment;

class InvoiceDialogClickListener implements OnClickListener {
	final AccountInfoFragment fragment;

	InvoiceDialogClickListener(AccountInfoFragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public void onClick(View view) {
		// The local variable hides the field, so the AccountInfoFragment is reached through
		// this.fragment here.
		DialogFragment fragment = PpmInfoFragment.newInstance(null,
				this.fragment.selectedPosition);
		// Back presses and outside touches will not dismiss the dialog.
		fragment.setCancelable(false);
		fragment.show(this.fragment.getActivity().getSupportFragmentManager(),
				"dialog");
	}
}
