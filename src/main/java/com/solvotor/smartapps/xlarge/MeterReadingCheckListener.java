/*
 * Opens the estimate-bill screen's date picker on click, seeded with the date field's current
 * text, which may be empty.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class MeterReadingCheckListener implements View.OnClickListener {

	// Member variables
	final EstimateBill_xlarge billScreen;

	// Constructor
	MeterReadingCheckListener(EstimateBill_xlarge billScreen) {

		this.billScreen = billScreen;

	}

	@Override
	public void onClick(View view) {

		billScreen.showDatePicker(billScreen.dateField.getText().toString());

	}

}
