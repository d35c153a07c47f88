/*
 * Reads the start and end date fields, trims surrounding whitespace and passes both to
 * validateAndQuery; empty fields arrive there as empty strings.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class SearchClickListener implements View.OnClickListener{

		final UsageGraph_land_xlarge activity;

		SearchClickListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			
			String startDate = activity.startDateField.getText().toString().trim();
			String endDate = activity.endDateField.getText().toString().trim();
			
			activity.validateAndQuery(startDate, endDate);
		}
	}
