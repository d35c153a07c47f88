/*
 * Submits the owning EcheckPaymentFragment form with submitForm(false, true), the reverse of the
 * card button's flags.
 */
package com.solvotor.smartapps;

import android.view.View;

class BillingEcheckClickListener implements View.OnClickListener {
			
			final EcheckPaymentFragment owner;
			
			BillingEcheckClickListener(EcheckPaymentFragment fragment) {
				owner = fragment;
			}

			@Override
			public void onClick(View view) {
				
				owner.submitForm(false, true);
			}
			
		}
