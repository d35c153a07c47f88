/*
 * Records the text of the chosen spinner item as the activity's selected provider name; clearing
 * the selection leaves the stored name unchanged.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

class SelectedItemListener implements AdapterView.OnItemSelectedListener {
	
	final MyAlert_xlarge activity;
	
	SelectedItemListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		activity.selectedProviderName = parent.getItemAtPosition(pos).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
