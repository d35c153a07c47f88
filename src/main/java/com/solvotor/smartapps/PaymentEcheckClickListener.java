/*
 * Calls validateAndSubmit(false, true) on the owning OneTimePaymentCardFragment, the reverse of
 * the card button's flag pair.
 */
package com.solvotor.smartapps;

import android.view.View;

class PaymentEcheckClickListener implements View.OnClickListener {
			
			final OneTimePaymentCardFragment owner;
			
			PaymentEcheckClickListener(OneTimePaymentCardFragment fragment) {
				owner = fragment;
			}

			@Override
			public void onClick(View view) {
				
				owner.validateAndSubmit(false, true);
				
			}
			
		}
