package com.solvotor.smartapps.comnui;

import android.view.View;

class OneTimePayEcheckConfirmListener implements View.OnClickListener {

	final OneTimePayEcheckUI owner;

	OneTimePayEcheckConfirmListener(OneTimePayEcheckUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(View v) {

		// Sets confirm, clears submit, then passes dobField's text to loadDobAlert.
		this.owner.confirmSelected = true;
		this.owner.submitSelected = false;
		this.owner.loadDobAlert(this.owner.dobField.getText().toString());
	}

}
