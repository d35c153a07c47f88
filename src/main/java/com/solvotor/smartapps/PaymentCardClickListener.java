/*
 * Calls validateAndSubmit(true, false) on the owning OneTimePaymentCardFragment, the reverse of
 * the e-check button's flags.
 */
package com.solvotor.smartapps;

import android.view.View;

class PaymentCardClickListener implements View.OnClickListener {
			
			final OneTimePaymentCardFragment owner;
			
			PaymentCardClickListener(OneTimePaymentCardFragment fragment) {
				owner = fragment;
			}

			@Override
			public void onClick(View view) {
				
				owner.validateAndSubmit(true, false);
				
			}
			
		}
