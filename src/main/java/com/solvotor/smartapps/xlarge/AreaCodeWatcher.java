/*
 * Re-checks the home number each time the field passed to isValidPhoneOrLocal as its first part
 * changes. It enables homeCheck only when AppUtils accepts all three parts, and unchecks and
 * disables it otherwise.
 */
package com.solvotor.smartapps.xlarge;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvotor.smartapps.ui.AppUtils;

class AreaCodeWatcher implements TextWatcher {

	AreaCodeWatcher(MyAlert_xlarge alert, AppUtils validate) {
		this.alert = alert;
		this.validate = validate;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// The watched field's new text arrives in s, so only the other two parts are read from
			// the activity's fields.
			String home2 = alert.home2Field.getText().toString();
			String home3 = alert.home3Field.getText().toString();
			String home1 = s.toString();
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

	final AppUtils validate;

	final MyAlert_xlarge alert;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
