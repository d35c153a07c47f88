/*
 * Opens a new DatePickerFragment5 after setting the static deleting flag and clearing saving, so
 * the picker starts from the date in dobField.
 */
package com.solvotor.smartapps;

import android.view.View;

class BillingDatePickerClickListener implements View.OnClickListener {
	
		final EcheckPaymentFragment owner;
		
		BillingDatePickerClickListener(EcheckPaymentFragment fragment) {
			owner = fragment;
		}
  
		@Override
		public void onClick(View v) {
		
			EcheckPaymentFragment.deleting = true;
			EcheckPaymentFragment.saving = false;

			// Any earlier picker is dismissed first, so only one is open at a time.
			if (owner.datePickerFragment != null)
				owner.datePickerFragment.dismiss();

			owner.datePickerFragment = new DatePickerFragment5();

			owner.datePickerFragment.show(owner.getChildFragmentManager(), "datePicker");

		}

	};
