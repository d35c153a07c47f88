/*
 * Sets clickCount to 1 so the next picked date updates the end-date display, then opens dialog 0
 * when the spinner position is 1 or more, else dialog 1.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class DateFieldClickListener implements View.OnClickListener{
		
	final UsageGraph_land_xlarge activity;
	
	DateFieldClickListener(UsageGraph_land_xlarge activity) {
		this.activity = activity;
	}
	
	@Override
		public void onClick(View v) {
			activity.clickCount = 1;
			
			if(activity.dateTypeSpinner.getSelectedItemPosition() >= 1) 
				activity.showDialog(0);
			else 
				activity.showDialog(1);
		}
	}
