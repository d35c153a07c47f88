/*
 * Dialog button listener for a OneTimePaymentCardFragment whose onClick body is empty, so a click
 * runs no code here.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class PaymentCancelDialogListener implements DialogInterface.OnClickListener {
				
				final OneTimePaymentCardFragment owner;
				
				PaymentCancelDialogListener(OneTimePaymentCardFragment fragment) {
					owner = fragment;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
				
			}
