/*
 * Copies the name dialog's fields into the name display and into nameValues, sets nameSaved and
 * closes the dialog. No field is checked for content, and any exception is printed and stops the
 * save.
 */
package com.solvotor.smartapps;

import android.view.View;

class NameSaveClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment2 owner;
	
	NameSaveClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		StringBuffer buffer = new StringBuffer();
		
		try {
			// First-middle-last order needs parsedflag to parse as 1 and param431 to be 1, and any
			// other values give last-first-middle. A non-numeric flag throws, so nothing is shown
			// or saved.
			if (owner.parsedValues.get("parsedflag") != null && owner.parsedValues.get("parsedflag").length() > 0 && Integer.parseInt(owner.parsedValues.get("parsedflag")) == 1 && owner.nameSettings.getParam431() == 1) {
	
				owner.nameDisplay.setText(owner.firstNameField.getText() + " " + owner.middleNameField.getText() + " "
						+ owner.lastNameField.getText() + " " + owner.suffixSpinner.getSelectedItem());

			} else {
				
				owner.nameDisplay.setText(owner.lastNameField.getText() + " " + owner.firstNameField.getText() + " "
						+ owner.middleNameField.getText() + " " + owner.suffixSpinner.getSelectedItem());				
			}
		
			if (owner.nameDialog != null && owner.nameDialog.isShowing()) {
				owner.nameDialog.dismiss();
				owner.nameButton.requestFocus();
			}	
			
			// Store the name form values.
			owner.nameValues.put("lastVal", owner.lastNameField.getText().toString());
			owner.nameValues.put("firstVal", owner.firstNameField.getText().toString());
			owner.nameValues.put("middleVal", owner.middleNameField.getText().toString());
			owner.nameValues.put("sufixVal", owner.suffixSpinner.getSelectedItem().toString());
			
			owner.nameSaved = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

}
