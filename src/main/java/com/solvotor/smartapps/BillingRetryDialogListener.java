/*
 * On click, starts a new plain AccountSubmitTask with the owner's activity and requestParams;
 * execute gets an empty array, and the result gets no extra handling here.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.AccountSubmitTask;

class BillingRetryDialogListener implements DialogInterface.OnClickListener {
				
				final EcheckPaymentFragment owner;
				
				BillingRetryDialogListener(EcheckPaymentFragment fragment) {
					owner = fragment;
				}

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
			new AccountSubmitTask(owner.getActivity(), owner.requestParams).execute(new Integer[0]);
					
				}
				
			}
