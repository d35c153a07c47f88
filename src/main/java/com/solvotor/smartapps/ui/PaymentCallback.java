/*
 * PaymentActions passes this to MaintenanceCheckTask; onProceed runs the owner's makePayment only
 * when its last action code is 5.
 */
package com.solvotor.smartapps.ui;

import com.solvotor.smartapps.tasks.ProceedCallback;

class PaymentCallback implements ProceedCallback {
	final PaymentActions owner;

	PaymentCallback(PaymentActions owner) {
		this.owner = owner;
	}

	@Override
	public void onProceed() {
		switch (this.owner.actionCode) {
		case 5:
			this.owner.makePayment();
		}
	}
}
