/*
 * Resets the e-check profile form of the given PaymentProfileEcFragment on click. Every text field
 * is set to an empty string, both account-type radio buttons are unchecked, and the suffix,
 * licence-state, state and country spinners go back to their first entry.
 */
package com.solvotor.smartapps;

import android.view.View;

class ClearFormClickListener2 implements View.OnClickListener {
		
		final PaymentProfileEcFragment profile;
		ClearFormClickListener2(PaymentProfileEcFragment paymentprofilecfragment)
		{
			super();
			profile = paymentprofilecfragment;
		}

	@Override
	public void onClick(View view)
	{
		profile.firstNameField.setText("");
		profile.lastNameField.setText("");
		profile.middleNameField.setText("");
		// dobField is reached as a static field of the fragment class, not through profile.
		PaymentProfileEcFragment.dobField.setText("");
		profile.phone1Field.setText("");
		profile.phone2Field.setText("");
		profile.phone3Field.setText("");
		profile.companyField.setText("");
		profile.emailField.setText("");
		profile.driverLicField.setText("");
		profile.ssn1Field.setText("");
		profile.ssn2Field.setText("");
		profile.ssn3Field.setText("");
		profile.address1Field.setText("");
		profile.address2Field.setText("");
		profile.cityField.setText("");
		profile.zipField1.setText("");
		profile.zipField2.setText("");
		profile.bankRoutingField.setText("");
		profile.bankAccountField.setText("");
		// With both unchecked, neither checking nor savings stays chosen.
		profile.checkingRadio.setChecked(false);
		profile.savingsRadio.setChecked(false);
		profile.suffixSpinner.setSelection(0);
		profile.driverLicStateSpinner.setSelection(0);
		profile.stateSpinner.setSelection(0);
		profile.countrySpinner.setSelection(0);
}
}
