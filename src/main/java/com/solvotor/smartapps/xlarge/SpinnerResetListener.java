/*
 * Clears the start and end date fields on every spinner selection, so each new choice starts with
 * empty date fields; nothing happens when nothing is selected.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

class SpinnerResetListener implements AdapterView.OnItemSelectedListener{

		final UsageGraph_land_xlarge activity;

		SpinnerResetListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
				activity.startDateField.setText("");
				activity.endDateField.setText("");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			//nothing to do here
		}
	}
