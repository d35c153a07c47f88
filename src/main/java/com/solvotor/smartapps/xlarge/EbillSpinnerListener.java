/*
 * Handles selection changes on the e-bill screen's spinner; it reads the selected item as a string
 * into a local variable and does nothing when the selection is cleared.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

class EbillSpinnerListener implements AdapterView.OnItemSelectedListener {

	// Member variable
	final Ebill_xlarge ebillScreen;

	EbillSpinnerListener(Ebill_xlarge ebillScreen) {

		this.ebillScreen = ebillScreen;

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		String gsRegCode = adapterView.getItemAtPosition(position).toString();

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

}
