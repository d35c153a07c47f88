/*
 * Applies the chosen usage unit to a threshold row. The row number comes from the spinner's tag,
 * and the unit text from the usageUnits string array at the selected position.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

import com.solvotor.smartapps.R;

class UsageUnitSelectedListener implements AdapterView.OnItemSelectedListener {

	final MyAlert_xlarge activity;
	
	UsageUnitSelectedListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {		
		// Selections fired while the spinners are being set up are skipped
		if (activity.listPosition >= activity.thresholdCount) {
			String dataSource[] = activity.getResources().getStringArray(R.array.usageUnits);
			int row = Integer.parseInt(parent.getTag().toString());
			activity.setThresholdUnit(row, dataSource[pos], null);
		}
		else
			activity.listPosition++;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
