/*
 * Validates and saves the address entered in the profile's address dialog when its submit button
 * is clicked. At least one of street number, street name, city or address 2 must be non-blank, and
 * then zip or zip extension must be non-blank; otherwise a message is shown and focus moves to the
 * failing field. A valid zip copies the values into the read-only summary fields, closes the
 * dialog, stores each value in profile.addressValues and sets profile.addressSaved. Any exception
 * is swallowed, so a failure partway leaves whatever was already written.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.ui.DialogHelper;

class AddressSubmitClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	AddressSubmitClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		try {
			DialogHelper dialogHelper = new DialogHelper();
			
			// Blank means empty after trimming, so input of only spaces counts as missing.
			if ((profile.streetNumberField.getText().toString() != null && !profile.streetNumberField.getText().toString().trim().equals("")) || (profile.streetNameField.getText().toString() != null && !profile.streetNameField.getText().toString().trim().equals("")) 
					|| (profile.cityField.getText().toString() != null && !profile.cityField.getText().toString().trim().equals("")) || (profile.address2Field.getText().toString() != null && !profile.address2Field.getText().toString().trim().equals(""))) {
				
				if ((profile.zipField.getText().toString() != null && !profile.zipField.getText().toString().trim().equals("")) || (profile.zipExtField.getText().toString() != null && !profile.zipExtField.getText().toString().trim().equals(""))) {
						
					// Zip must have five digits, must not start with "000", and zip plus extension must have nine digits
					if (profile.zipField.getText().toString() != null && !profile.zipField.getText().equals("")
							&& (( profile.zipField.getText().toString().length()>0 && profile.zipField.getText().toString().length() != 5) || profile.zipField.getText().toString().trim().equals("00000")|| (profile.zipField.getText().toString().length()>0 && (profile.zipField.getText().toString().trim().charAt(0) == '0')&& profile.zipField.getText().toString().trim().charAt(1) == '0' && profile.zipField.getText().toString().trim().charAt(2) == '0')
								|| (profile.zipExtField.getText().toString().length()>0&&(profile.zipField.getText().toString()+profile.zipExtField.getText().toString()).length() != 9) 
								)){
						// Reached when the zip length is neither 0 nor 5, it starts with "000", or
						// a non-empty extension does not make nine digits together with the zip.
						// For example, "12345" plus "6789" gives 9 and passes, "00012" fails on
						// its leading zeros, and an empty zip with extension "1234" gives 4 and
						// fails.
						dialogHelper.showMessageDialog(profile, "Zip: Invalid zip format.");
						profile.zipField.requestFocus();
					} else {	
						// The summary fields are enabled only while their text is written and are
						// disabled again below, so the user cannot edit them.
						profile.addressSummaryField.setEnabled(true);
						profile.address2SummaryField.setEnabled(true);
						profile.cityStateSummaryField.setEnabled(true);
						profile.zipSummaryField.setEnabled(true);
						profile.zipExtSummaryField.setEnabled(true);
						profile.nameDisplayField.setEnabled(true);

						StringBuffer address1CompBuffer = new StringBuffer();
						// Parts are joined with single spaces, so "12", "N", "Main", "St" and "W"
						// give "12 N Main St W".
						address1CompBuffer.append(profile.streetNumberField.getText()+" ")
						.append(profile.dirPrefixSpinner.getSelectedItem()+" ")
						.append(profile.streetNameField.getText()+" ")
						.append(profile.streetSuffixSpinner.getSelectedItem()+" ")
						.append(profile.dirSuffixSpinner.getSelectedItem());

						profile.addressSummaryField.setText(address1CompBuffer.toString());
						profile.address2SummaryField.setText(profile.address2Field.getText());
						profile.cityStateSummaryField.setText(profile.cityField.getText() +" "+ profile.stateSpinner.getSelectedItem());
						profile.zipSummaryField.setText(profile.zipField.getText());
						profile.zipExtSummaryField.setText(profile.zipExtField.getText());

						profile.addressSummaryField.setEnabled(false);
						profile.address2SummaryField.setEnabled(false);
						profile.cityStateSummaryField.setEnabled(false);
						profile.zipSummaryField.setEnabled(false);
						profile.zipExtSummaryField.setEnabled(false);
						profile.nameDisplayField.setEnabled(false);

						// Focus moves to addressFocusView only if a visible dialog was actually
						// dismissed.
						if ((profile.addressDialog != null) && (profile.addressDialog.isShowing())) {

							profile.addressDialog.dismiss();
							profile.addressFocusView.requestFocus();

						}

						// If a spinner has no selection, toString throws here and the catch
						// swallows it, so the summaries are already updated but addressSaved stays
						// unchanged.
						profile.addressValues.put("streetNoVal", profile.streetNumberField.getText().toString());
						profile.addressValues.put("dirPrefixVal", profile.dirPrefixSpinner.getSelectedItem().toString());
						profile.addressValues.put("streetVal", profile.streetNameField.getText().toString());
						profile.addressValues.put("stretSfxVal", profile.streetSuffixSpinner.getSelectedItem().toString());
						profile.addressValues.put("dirSfxVal", profile.dirSuffixSpinner.getSelectedItem().toString());
						profile.addressValues.put("addrs2Val", profile.address2Field.getText().toString());
						profile.addressValues.put("cityVal", profile.cityField.getText().toString());
						profile.addressValues.put("stateVal", profile.stateSpinner.getSelectedItem().toString());
						profile.addressValues.put("zipVal", profile.zipField.getText().toString());
						profile.addressValues.put("zipVal1", profile.zipExtField.getText().toString());
						
						// Set last, so it is true only after every value has been stored.
						profile.addressSaved = true;
					}
				} else {
					dialogHelper.showMessageDialog(profile, "Zip: The required field is empty.");
					profile.zipField.requestFocus();
				}
			} else {
				dialogHelper.showMessageDialog(profile, "Street Nbr/Street/Address 2/City: The required field is empty.");
				profile.streetNumberField.requestFocus();
			}
		} catch(Exception e) {
			
		}
	}

}
