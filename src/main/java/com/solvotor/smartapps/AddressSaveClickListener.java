/*
 * Validates the address dialog's fields. When they pass, it writes a formatted address into the
 * display views, stores every field and spinner value in addressValues, sets addressSaved and
 * closes the dialog. A failed check shows a message, moves focus to the field concerned and leaves
 * the dialog open. Any exception is printed and stops the save.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.ui.DialogHelper;

class AddressSaveClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment2 owner;
	
	AddressSaveClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		DialogHelper dialogHelper = new DialogHelper();
				
		try {
			// Before calling server side valiadation
			if ((owner.streetNoField.getText().toString() != null && !owner.streetNoField.getText().toString().trim().equals(""))
					|| (owner.streetField.getText().toString() != null  && !owner.streetField.getText().toString().trim().equals(""))
					|| (owner.cityField.getText().toString() != null && !owner.cityField.getText().toString().trim().equals(""))
					|| (owner.address2Field.getText().toString() != null && !owner.address2Field.getText().toString().trim().equals(""))) {
				
				// Reached only when street number, street, city or address 2 has text. Zip and
				// zip+4 may not both be blank, and whitespace alone counts as blank.
				if ((owner.zipField.getText().toString() == null || owner.zipField.getText().toString().trim().equals(""))
						&& (owner.zip4Field.getText().toString() == null || owner.zip4Field.getText().toString().trim().equals(""))) {
					dialogHelper.showMessageDialog(owner.getActivity(), "Zip: The required field is empty.");	
					owner.zipField.requestFocus();
				} else if (owner.zipField.getText().toString() != null && !owner.zipField.getText().equals("")
						&& ((owner.zipField.getText().toString().length() > 0 && owner.zipField.getText().toString().length() != 5) 
						|| (owner.zipField.getText().toString().trim().equals("00000"))
						|| (owner.zipField.getText().toString().length() > 0 && owner.zipField.getText().toString().trim().charAt(0) == '0' 
						&& owner.zipField.getText().toString().trim().charAt(1) == '0' 
						&& owner.zipField.getText().toString().trim().charAt(2) == '0')
						|| (owner.zip4Field.getText().toString().length() > 0 && (owner.zipField.getText().toString() + owner.zip4Field.getText().toString()).length() != 9))) {
					// Reached when the zip has other than 5 characters, is '00000' or starts with
					// '000', or when zip+4 is filled and the two lengths do not add up to 9. Zip
					// '12345' with zip+4 '678' gives 8 and fails, and an empty zip with zip+4
					// '1234' also fails.
					dialogHelper.showMessageDialog(owner.getActivity(), "Zip: Invalid zip format.");
					owner.zipField.requestFocus();
				} else { // All field validations done, so accept the value ....  
					 
					// Each display is enabled only while its text is set and is left disabled
					// afterward.
					owner.addressDisplay.setEnabled(true);
					owner.address2Display.setEnabled(true);
					owner.cityStateDisplay.setEnabled(true);
					owner.zipDisplay.setEnabled(true);		
					owner.zip4Display.setEnabled(true);		
					owner.nameDisplay.setEnabled(true);
					
					// Joins street number, direction prefix, street, street suffix and direction
					// suffix with single spaces, so an empty part still leaves its space.
					StringBuffer buffer = new StringBuffer();
					buffer.append(owner.streetNoField.getText() + " "); 
					buffer.append(owner.dirPrefixSpinner.getSelectedItem() + " ");
					buffer.append(owner.streetField.getText() + " ");
					buffer.append(owner.streetSuffixSpinner.getSelectedItem() + " ");
					buffer.append(owner.dirSuffixSpinner.getSelectedItem());		
					owner.addressDisplay.setText(buffer.toString());
					
					owner.address2Display.setText(owner.address2Field.getText());
					owner.cityStateDisplay.setText(owner.cityField.getText() + " " + owner.stateSpinner.getSelectedItem());
					owner.zipDisplay.setText(owner.zipField.getText());
					owner.zip4Display.setText(owner.zip4Field.getText());
					
					owner.addressDisplay.setEnabled(false);
					owner.address2Display.setEnabled(false);
					owner.cityStateDisplay.setEnabled(false);
					owner.zipDisplay.setEnabled(false);		
					owner.zip4Display.setEnabled(false);		 				
					owner.nameDisplay.setEnabled(false);
					
					if (owner.addressDialog != null && owner.addressDialog.isShowing()) {
						owner.addressDialog.dismiss();
						owner.addressButton.requestFocus();
					}	
					
					// Store the address form values.
					owner.addressValues.put("streetNoVal", owner.streetNoField.getText().toString());
					// These keys hold the raw field and spinner text, separate from the formatted
					// display text.
					owner.addressValues.put("dirPrefixVal", owner.dirPrefixSpinner.getSelectedItem().toString());
					owner.addressValues.put("streetVal", owner.streetField.getText().toString());
					owner.addressValues.put("stretSfxVal", owner.streetSuffixSpinner.getSelectedItem().toString());
					owner.addressValues.put("dirSfxVal", owner.dirSuffixSpinner.getSelectedItem().toString());
					owner.addressValues.put("addrs2Val", owner.address2Field.getText().toString());
					owner.addressValues.put("cityVal", owner.cityField.getText().toString());
					owner.addressValues.put("stateVal", owner.stateSpinner.getSelectedItem().toString());
					owner.addressValues.put("zipVal", owner.zipField.getText().toString());
					owner.addressValues.put("zipVal1", owner.zip4Field.getText().toString());
					
					// Set only on this success path, so a failed validation leaves the flag and
					// the stored values as they were.
					owner.addressSaved = true;
				}
			} else {
				dialogHelper.showMessageDialog(owner.getActivity(), "Street Nbr/Street/Address 2/City: The required field is empty.");
				owner.streetNoField.requestFocus();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

}
