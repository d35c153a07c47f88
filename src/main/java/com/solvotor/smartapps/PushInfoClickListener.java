/*
 * Click handler that shows an alert explaining push notifications, with a single OK button.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog.Builder;
import android.view.View;
import android.view.View.OnClickListener;

class PushInfoClickListener implements OnClickListener {
	final AccountInfoFragment fragment;

	PushInfoClickListener(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Builder b = new Builder(fragment.getActivity());
		b.setTitle("Push Notifications");
		b.setMessage("By enabling push notifications you can receive alerts on your smart device.  Alerts can be configured by going to Alerts screen or by clicking customize button once you enable push notifications on the device. Unlike text messages, push notifications allows you to receive your alerts over EDGE, 3G, 4G and Wi-Fi.");
		// Back presses and outside touches leave the alert open, so the OK button is the only way
		// to close it.
		b.setCancelable(false);
		b.setNeutralButton("OK", new OkClickListener(this));
		b.show();
	}
}
