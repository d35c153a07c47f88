/*
 * On click, sends owner.requestParams through a new AccountSubmitTask tied to the owner's
 * activity, executed with no arguments.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.AccountSubmitTask;

class PaymentSubmitDialogListener implements DialogInterface.OnClickListener {
				
				final OneTimePaymentCardFragment owner;
				
				PaymentSubmitDialogListener(OneTimePaymentCardFragment fragment) {
					owner = fragment;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					new AccountSubmitTask(owner.getActivity(), owner.requestParams).execute(new Integer[0]);
					
				}
				
			}
