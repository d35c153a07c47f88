/*
 * Listens to selections on the e-delinquent screen's spinner; a selection reads the chosen item as
 * a string into a local variable and changes no screen state.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

class EDelinquentSpinnerListener implements AdapterView.OnItemSelectedListener {

	// Member variable
	final EDelinquent_xlarge delinquentScreen;

	// Constructor
	EDelinquentSpinnerListener(EDelinquent_xlarge delinquentScreen) {

		this.delinquentScreen = delinquentScreen;

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		String gsRegCode = adapterView.getItemAtPosition(position).toString();

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

}
