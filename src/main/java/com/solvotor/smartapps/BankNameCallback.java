/*
 * Handles the reply to GetBankName for BankDraftFragment. An error or edit element becomes a
 * message shown in onComplete, and any other non-empty reply, trimmed, is taken as the bank name.
 * On success, onComplete puts the name in the fragment's bank name view and re-runs
 * updateFieldsEnabled, so the remaining inputs open only once a name is shown. The routing field
 * is re-enabled whatever the outcome.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

class BankNameCallback implements ResponseCallback {
	
	final BankDraftFragment owner;
	String errorMessage;
	String bankName;
	
	BankNameCallback(BankDraftFragment owner) {
		
		this.owner = owner;
		errorMessage = null;
		bankName = "";
	}
	
	@Override
	public void onError() {
		
		DialogHelper dialogHelper = new DialogHelper();
		dialogHelper.showMessageDialog(owner.getActivity(), "Communication failure with Server. Please try later.");
		
	}

	@Override
	public void onSuccess(String response) {
		
		owner.xmlHelper = new AppUtils(owner.getActivity());

		errorMessage = null;
		
		if (response.contains("<error>")) {
			
			try {
				errorMessage =owner. xmlHelper.getXmlText(response, "error");
			}
			catch (Exception e) {
				errorMessage = "Communication failure with Server. Please try later.";
			}
		}
		else if (response.contains("<edit>")) {
			
			try {			
				errorMessage = owner.xmlHelper.getXmlText(response, "edit");
			}	
			catch (Exception e) {
				
				try {			
					errorMessage = owner.xmlHelper.getXmlText(response, "message");
				}		
				catch (Exception ex) {
					
					errorMessage = "Communication failure with Server. Please try later.";
				}
			}	
		}
		else {

			// An empty reply keeps the previous name, which starts out as the empty string.
			if (!response.isEmpty()) {
				bankName = response.trim();
			}
		}
		
	}

	@Override
	public void onComplete() {

		if (errorMessage != null) {
			
			DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.showMessageDialog(owner.getActivity(), errorMessage);
		}
		else {
			
			owner.bankNameView.setText(bankName);
			owner.updateFieldsEnabled();
		}
		
		owner.routingNumberField.setEnabled(true);
	}
	
}
