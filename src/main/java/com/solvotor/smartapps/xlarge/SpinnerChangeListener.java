/*
 * Calls updateCheckDrawables on spinner selections once the static multiSeries flag is true; being
 * static, the flag is shared across instances.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

class SpinnerChangeListener implements AdapterView.OnItemSelectedListener{

		final UsageGraph_land_xlarge activity;

		SpinnerChangeListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			// the first selection fired on setup is skipped
			if(UsageGraph_land_xlarge.multiSeries)
				activity.updateCheckDrawables();
				
			// Set after the check, so it is true from the second call on; nothing here resets it.
			UsageGraph_land_xlarge.multiSeries = true;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			//nothing to do
		}
	}
