/*
 * On click, hands the owner's requestParams to a new AccountSubmitTask bound to the owner's
 * activity and runs it with no arguments.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.AccountSubmitTask;

class BillingSubmitDialogListener implements DialogInterface.OnClickListener {
				
				final EcheckPaymentFragment owner;
				
				BillingSubmitDialogListener(EcheckPaymentFragment fragment) {
					owner = fragment;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					new AccountSubmitTask(owner.getActivity(), owner.requestParams).execute(new Integer[0]);
					
				}
				
			}
