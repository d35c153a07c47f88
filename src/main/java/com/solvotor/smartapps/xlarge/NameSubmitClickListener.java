/*
 * Builds the display name from the name dialog's fields when submit is clicked. It writes the name
 * to nameDisplayField, closes the dialog, stores each part in profile.nameValues and sets
 * profile.nameSaved.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class NameSubmitClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	NameSubmitClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		try {
		StringBuffer nameCompBuffer = new StringBuffer();
		// First-middle-last order is used only when "parsedflag" parses to 1 and getParam431()
		// returns 1, giving "Ann B Lee Jr" where the other branch gives "Lee Ann B Jr". A
		// non-numeric flag makes parseInt throw, and the catch then leaves everything unchanged.
		if((profile.profileData.get("parsedflag") != null) && (profile.profileData.get("parsedflag").length() > 0) && 
				(Integer.parseInt(profile.profileData.get("parsedflag")) == 1)&&profile.sessionManager.getParam431()==1) {
		nameCompBuffer.append(profile.firstNameField.getText()+" ")
					.append(profile.middleNameField.getText()+" ")
					.append(profile.lastNameField.getText()+" ")
					.append((profile.suffixSpinner.getSelectedItem()));
		}
		else {
			nameCompBuffer.append(profile.lastNameField.getText()+" ")
			.append(profile.firstNameField.getText()+" ")
			.append(profile.middleNameField.getText()+" ")
			.append((profile.suffixSpinner.getSelectedItem()));
		}
		profile.nameDisplayField.setText(nameCompBuffer.toString());
		if ((profile.nameDialog != null) && (profile.nameDialog.isShowing())) {
			profile.nameDialog.dismiss();
			profile.nameFocusView.requestFocus();
		}

		profile.nameValues.put("lastVal", profile.lastNameField.getText().toString());
		profile.nameValues.put("firstVal", profile.firstNameField.getText().toString());
		profile.nameValues.put("middleVal", profile.middleNameField.getText().toString());
		profile.nameValues.put("sufixVal", profile.suffixSpinner.getSelectedItem().toString());

		// Set only when every earlier step succeeded.
		profile.nameSaved = true;
	}catch(Exception e) {
		
	}
	}

}
