/*
 * Forwards amount changes from the multi-item list adapter to PaymentFragment.recalcTotal, which
 * refreshes the total.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.dashboard.AmountChangeListener;

class RecalcListener implements AmountChangeListener {

	final PaymentFragment owner;
	
	RecalcListener(PaymentFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onAmountsChanged() {
		owner.recalcTotal();
	}
}
