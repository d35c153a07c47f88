/*
 * Click handler that starts a RequestTask with the fragment's activity and params for the alerts
 * screen.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.view.View.OnClickListener;

import com.solvotor.smartapps.ui.RequestTask;

class AlertsClickListener implements OnClickListener {

	final AccountInfoFragment fragment;

	AlertsClickListener(AccountInfoFragment accountInfoFragment) {
		this.fragment = accountInfoFragment;
	}

	@Override
	public void onClick(View v) {
		// Set before execute because screen is a static field, shared by every RequestTask
		// instance.
		RequestTask.screen = "alerts";
		new RequestTask(fragment.getActivity(), fragment.params).execute(0L);
	}

}
