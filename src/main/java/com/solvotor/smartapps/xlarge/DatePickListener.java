/*
 * Stores the date chosen in a picker into the activity's base date fields, then refreshes the
 * start-date display when clickCount is 0 or the end-date display when it is 1.
 */
package com.solvotor.smartapps.xlarge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickListener implements DatePickerDialog.OnDateSetListener {	
		
		final UsageGraph_land_xlarge activity;
		
		DatePickListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}
		
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
				
				activity.baseYear = selectedYear;
				// selectedMonth is the picker's zero-based month and is stored as given.
				activity.baseMonth = selectedMonth;
				activity.baseDay = selectedDay;
				
				if(activity.clickCount == 0) 
					activity.updateStartDateDisplay();
				else if(activity.clickCount == 1)
					activity.updateEndDateDisplay();					
		}
	}
