/*
 * Re-checks the home number each time the field passed to isValidPhoneOrLocal as its second part
 * changes. It enables homeCheck only when AppUtils accepts all three parts, and unchecks and
 * disables it otherwise.
 */
package com.solvotor.smartapps.xlarge;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvotor.smartapps.ui.AppUtils;

class PrefixWatcher implements TextWatcher {

	PrefixWatcher(MyAlert_xlarge myAlert_xlarge, AppUtils validate) {
		this.alert = myAlert_xlarge;
		this.validate = validate;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String home1 = alert.home1Field.getText().toString();
			String home3 = alert.home3Field.getText().toString();
			// The watched field's new text arrives in s, so only the first and third parts are
			// read from the activity's fields.
			String home2 = s.toString();
			if (!validate.isValidPhoneOrLocal(home1, home2, home3)) {
				// The box is unchecked before it is disabled, so a home number that has become
				// invalid cannot stay selected while locked.
				alert.homeCheck.setChecked(false);
				alert.homeCheck.setEnabled(false);
			} else {
				alert.homeCheck.setEnabled(true);
			}
		} catch (Exception e) {
			// Any exception from reading the fields or from validation disables both phone
			// checkboxes, mobileCheck as well as homeCheck.
			alert.mobileCheck.setEnabled(false);
			alert.homeCheck.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	final MyAlert_xlarge alert;
	final AppUtils validate;
}
