/*
 * Handles the Create/Update button of BankDraftFragment. It reads and checks the inputs, and on
 * the first rule that fails it shows an error dialog and focuses that field. Otherwise it sends
 * AddUpdateDeleteBankDraft with the fragment's save parameters plus a draft mode, with the
 * fragment's saveCallback handling the reply.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.Button;

import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.Map;

class SaveClickListener implements View.OnClickListener{
	
	final BankDraftFragment owner;

	SaveClickListener(BankDraftFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.readFields ();
		String msg = owner.validateFields ();
		// Overrides the draftDays entry from readFields with the spinner's text for the same
		// selection.
		owner.draftDate = owner.draftDateSpinner.getSelectedItem().toString();
		
		// A draft date is required only when its row (on tablets) or its spinner (on phones) is
		// visible, as BankDraftLoadCallback set it.
		boolean isDraftDateDisplayed = false;
		if (owner.preferences.isTablet() && owner.draftDateRow.getVisibility() == View.VISIBLE ) {
			
			isDraftDateDisplayed = true;
		}
		else if (!owner.preferences.isTablet() && owner.draftDateSpinner.getVisibility() == View.VISIBLE) {
			
			isDraftDateDisplayed = true;
		}

		if (owner.routingNumber == null || owner.routingNumber.isEmpty ()) {
			owner.showError ("Routing Number: The required field is empty.");
			owner.routingNumberField.requestFocus ();
		}
		else if (owner.accountNumber == null || owner.accountNumber.isEmpty ()) {
			owner.showError ("Account Number: The required field is empty.");
			owner.accountNumberField.requestFocus ();
		}
		else if (owner.accountName == null || owner.accountName.isEmpty ()) {
			owner.showError ("Name on Bank Account: The required field is empty.");
			owner.accountNameField.requestFocus ();
		}
		else if ((owner.draftDate == null || owner.draftDate.isEmpty ()) && isDraftDateDisplayed) {
			owner.showError ("Draft Date: Please select the draft date.");
			owner.draftDateSpinner.requestFocus ();
		}
		else if (owner.accountType == null || owner.accountType.isEmpty ()) {
			owner.showError ("Account Type: Select Account Type.");
		}
		else if (msg != null) {
			owner.showError (msg);
			owner.accountNumberField.requestFocus ();
		}
		else {
			
			Map params;
			
			String buttonText = ((Button) v).getText ().toString().trim();
			
			String mode	= null;
			
			// The label Create sends Add; any other label, such as Update, sends Update.
			if (buttonText.equals("Create"))
				mode	= "Add";
			else
				mode	= "Update";
			
			params = owner.buildSaveParams();
			params.put("draftMode", mode);

			new SoapRequestTask (owner.getActivity(), owner.saveCallback, "AddUpdateDeleteBankDraft", params, "Bank Draft",
					"Updating please wait...", true)
			.execute();
		}
	}
	
}
