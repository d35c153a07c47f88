/*
 * Opens the same dialog as a date-field click, but sets clickCount to 0 so the next picked date
 * goes to the start-date display.
 */
package com.solvotor.smartapps.xlarge;

import android.view.MotionEvent;
import android.view.View;

class DateFieldTouchListener implements View.OnTouchListener{
		
		final UsageGraph_land_xlarge activity;
		
		DateFieldTouchListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.clickCount = 0;
			
			if(activity.dateTypeSpinner.getSelectedItemPosition() >= 1) 
				activity.showDialog(0);
			else 
				activity.showDialog(1);
			
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	}
