/*
 * Dialog button listener for an EcheckPaymentFragment whose onClick body is empty, so pressing it
 * runs no code here.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class BillingDismissDialogListener implements DialogInterface.OnClickListener {
				
				final EcheckPaymentFragment owner;
				
				BillingDismissDialogListener(EcheckPaymentFragment fragment) {
					owner = fragment;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
				
			}
