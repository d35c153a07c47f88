/*
 * Receives a server reply for the owner. Success stores the XML in registrationXml. Completion
 * rebuilds state from whatever that field holds and shows the past-due dialog when payable amounts
 * exceed zero and the past-due setting is 1.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.DialogHelper;

class ServerCallbackListener implements ResponseCallback {

	final AccountInfoFragment owner;
	
	ServerCallbackListener(AccountInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError() {
		owner.showMessageDialog("Communication failure with Server. Please try later.");
	}

	@Override
	public void onSuccess(String result) {
		owner.registrationXml = result;
	}
	
	@Override
	public void onComplete() {
		
		owner.refreshRegistrationState();
		
		if (owner.sumPayableAmounts() > 0.0 && owner.appState.getPastDueEnabled() == 1) {
			new DialogHelper().showPastDueDialog(owner.getActivity());
		} 
	}
	
}
