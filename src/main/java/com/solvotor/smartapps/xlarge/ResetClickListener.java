/*
 * Clears the monthly and daily request flags, calls loadThirtyDays and hides the back button; an
 * exception is printed and skips the remaining steps.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class ResetClickListener implements View.OnClickListener{

		final UsageGraph_land_xlarge activity;

		ResetClickListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			try {
				
				UsageGraph_land_xlarge.monthlyRequested = false;
				UsageGraph_land_xlarge.dailyRequested = false;
				
				activity.loadThirtyDays();
				
				activity.backButton.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
