/*
 * Click handler that shows the past-due dialog, through a new DialogHelper, over the activity
 * hosting the given AccountInfoFragment.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.view.View.OnClickListener;

import com.solvotor.smartapps.ui.DialogHelper;

class ActionClickListener implements OnClickListener {
	final AccountInfoFragment fragment;

	ActionClickListener(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		DialogHelper pastDueDialog = new DialogHelper();
		pastDueDialog.showPastDueDialog(fragment.getActivity());
	}
}
