package com.solvotor.smartapps.comnui;

import android.view.View;

class OneTimePayEcheckConfirmListener implements View.OnClickListener {

	final OneTimePayEcheckUI owner;

	OneTimePayEcheckConfirmListener(OneTimePayEcheckUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(View v) {

		// Sets date-of-birth mode, clears pay-date mode, then opens the picker at dobField's text.
		this.owner.dobPickerActive = true;
		this.owner.payDatePickerActive = false;
		this.owner.showDatePicker(this.owner.dobField.getText().toString());
	}

}
