package com.solvotor.smartapps;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppState;
import com.solvotor.smartapps.data.Filter;
import com.solvotor.smartapps.tasks.ResponseCallback;

/**
 * Loads the stored card profile into storedFilter and appState, then fills the form unless the
 * server sent an error.
 */
class AccountLoadCallback implements ResponseCallback
{
	String errorMessage;
	final CreditCardProfileFragment owner;

	AccountLoadCallback(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onError()
	{
		owner.showMessageDialog("Communication failure with Server. Please try later.");
	}

	public void onSuccess(String response)
	{
		try {
			// If decoding throws, the raw response is parsed as is.
			response =  ResponseParser.decrypt(response);
		}catch(Exception e){}
		errorMessage = null;
		try {
			if (response.contains("<edit>"))
			{
				try {
					errorMessage = owner.xmlHelper.getXmlText(response, "edit");
				} catch (Exception e) {
				}
		    }
			else
			{
			    // Each field is read on its own, so a missing or malformed field falls back to
			    // false, "" or 0 without losing the others.
			    owner.appState = AppState.getInstance();
				owner.storedFilter = new Filter();
				try {
	    			// HaveAutoPay is kept through setLoggedIn and HaveOnetimePay through
	    			// setTutorialShown. DeleteProfileClickListener reads both back to block
	    			// deletion.
	    			owner.appState.setLoggedIn(Boolean.parseBoolean(owner.xmlHelper.getXmlText(response, "HaveAutoPay").trim()));
				} catch (Exception e) {
					owner.appState.setLoggedIn(false);
				}
				try {
					owner.appState.setTutorialShown(Boolean.parseBoolean(owner.xmlHelper.getXmlText(response, "HaveOnetimePay").trim()));
				} catch (Exception e) {
					owner.appState.setTutorialShown(false);
				}
				try {
					// Stored as the device token, which the update request sends as emailaddr.
					owner.appState.setDeviceToken(owner.xmlHelper.getXmlText(response, "EMailAddress").trim());
				} catch (Exception e) {
					owner.appState.setDeviceToken("");
				}
				try {
					owner.storedFilter.setCount(Integer.parseInt(owner.xmlHelper.getXmlText(response, "CreditCardType").trim()));
				} catch (Exception e) {
					owner.storedFilter.setCount(0);
				}
				try {
					owner.storedFilter.setName(owner.xmlHelper.getXmlText(response, "CreditCardNumber").trim());
				} catch (Exception e) {
					owner.storedFilter.setName("");
				}
				try {
					owner.storedFilter.setDescription(owner.xmlHelper.getXmlText(response, "CreditCardName").trim());
				} catch (Exception e) {
					owner.storedFilter.setDescription("");
				}
				try {
					owner.storedFilter.setLimit(Integer.parseInt(owner.xmlHelper.getXmlText(response, "CreditCardExpYear").trim()));
				} catch (Exception e) {
					owner.storedFilter.setLimit(0);
				}
				try {
					owner.storedFilter.setSize(Integer.parseInt(owner.xmlHelper.getXmlText(response, "CreditCardExpMonth").trim()));
				} catch (Exception e) {
					owner.storedFilter.setSize(0);
				}
				try {
					// Left untrimmed; the submit comparison trims both sides.
					owner.storedFilter.setMode(owner.xmlHelper.getXmlText(response, "CreditCardZip"));
				} catch (Exception e) {
					owner.storedFilter.setMode("");
				}
				try {
					owner.storedFilter.setPath(owner.xmlHelper.getXmlText(response, "CreditCardCVV2").trim());
				} catch (Exception e) {
					owner.storedFilter.setPath("");
				}
				owner.appState.setProfile(owner.storedFilter);
            }
		}
		catch (Exception e)
		{
		   e.printStackTrace();	 
		   // Any other failure, such as a null response, is reported as a communication failure.
		   errorMessage = "Communication failure with Server. Please try later.";
		}
	}

	public void onComplete()
	{
		if (errorMessage != null) {
			owner.showMessageDialog(errorMessage);
		} else {
			// The form is filled only when no error message was set.
			owner.fillForm();
		}
	}
}
