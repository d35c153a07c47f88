/*
 * Submits the owning EcheckPaymentFragment form with submitForm(true, false), the reverse of the
 * e-check button's flags.
 */
package com.solvotor.smartapps;

import android.view.View;

class BillingCardClickListener implements View.OnClickListener {
		
		final EcheckPaymentFragment owner;
		
		BillingCardClickListener(EcheckPaymentFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onClick(View view) {
			
			owner.submitForm(true, false);
			
		}
		
	}
