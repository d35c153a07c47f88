/*
 * Keeps mobileCheck in step with the three-part phone number each time the middle part is edited.
 * The new text goes to isValidPhone along with the first and third fields. A valid number enables
 * the checkbox, while an invalid one unchecks and disables it.
 */
package com.solvotor.smartapps.xlarge;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvotor.smartapps.ui.AppUtils;

class SecondFieldWatcher implements TextWatcher {

	final MyAlert_xlarge activity;
	final AppUtils helper;
	
	SecondFieldWatcher(MyAlert_xlarge activity, AppUtils helper) {
		this.activity = activity;
		this.helper = helper;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String firstSrc = activity.mobile1Field.getText().toString();
			String thirdSrc = activity.mobile3Field.getText().toString();
			String secondSrc = s.toString();
			if (!helper.isValidPhone(firstSrc, secondSrc, thirdSrc)) {
				activity.mobileCheck.setChecked(false);
				activity.mobileCheck.setEnabled(false);
			}
			else
				activity.mobileCheck.setEnabled(true);
		} catch (Exception ex) {
			// Any exception, such as a failing isValidPhone call, disables both the mobile and
			// home checkboxes.
			activity.mobileCheck.setEnabled(false);
			activity.homeCheck.setEnabled(false);
		}
	}
}
