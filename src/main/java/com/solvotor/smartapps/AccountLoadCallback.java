/*
 * Handles the server reply to a card profile request in two steps. onSuccess decrypts and parses
 * the reply and records either an error text or the loaded values. onComplete then either shows
 * that error or calls fillForm, and errorMessage carries the outcome from one call to the other.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppState;
import com.solvotor.smartapps.data.Filter;
import com.solvotor.smartapps.tasks.ResponseCallback;

/**
 * Loads the stored card profile into selectedFilter and appStateHolder, then fills the form unless the
 * server sent an error.
 */
class AccountLoadCallback implements ResponseCallback
{
	/**
	 * Reset to null on each onSuccess; a non-null value makes onComplete show it instead of
	 * filling the form.
	 */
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
		// If decryption throws, the raw response is parsed as it arrived.
		try {
			response =  ResponseParser.decrypt(response);
		}catch(Exception e){}
		errorMessage = null;
		try {
			// An edit element holds the server's message; if it cannot be read, errorMessage stays
			// null and onComplete calls fillForm with no new values loaded.
			if (response.contains("<edit>"))
			{
				try {
					errorMessage = owner.appUtils.getXmlText(response, "edit");
				} catch (Exception e) {
				}
		    }
			else
			{
			    owner.appStateHolder = AppState.getInstance();
				// A fresh Filter each time, so no value from an earlier load survives; each field
				// below falls back to empty text or 0 when its element is missing or does not
				// parse.
				owner.selectedFilter = new Filter();
				try {
	    			// HaveAutoPay is stored in the loggedIn flag and HaveOnetimePay in
	    			// tutorialShown; DeleteProfileClickListener reads them back under those names.
	    			owner.appStateHolder.setLoggedIn(Boolean.parseBoolean(owner.appUtils.getXmlText(response, "HaveAutoPay").trim()));
				} catch (Exception e) {
					owner.appStateHolder.setLoggedIn(false);
				}
				try {
					owner.appStateHolder.setTutorialShown(Boolean.parseBoolean(owner.appUtils.getXmlText(response, "HaveOnetimePay").trim()));
				} catch (Exception e) {
					owner.appStateHolder.setTutorialShown(false);
				}
				try {
					owner.appStateHolder.setDeviceToken(owner.appUtils.getXmlText(response, "EMailAddress").trim());
				} catch (Exception e) {
					owner.appStateHolder.setDeviceToken("");
				}
				try {
					// Card fields map onto Filter as type to count, number to name, holder name to
					// description, expiry year to limit, expiry month to size, zip to mode and
					// CVV2 to path; CreditCardSubmitListener compares its input against these same
					// fields.
					owner.selectedFilter.setCount(Integer.parseInt(owner.appUtils.getXmlText(response, "CreditCardType").trim()));
				} catch (Exception e) {
					owner.selectedFilter.setCount(0);
				}
				try {
					owner.selectedFilter.setName(owner.appUtils.getXmlText(response, "CreditCardNumber").trim());
				} catch (Exception e) {
					owner.selectedFilter.setName("");
				}
				try {
					owner.selectedFilter.setDescription(owner.appUtils.getXmlText(response, "CreditCardName").trim());
				} catch (Exception e) {
					owner.selectedFilter.setDescription("");
				}
				try {
					owner.selectedFilter.setLimit(Integer.parseInt(owner.appUtils.getXmlText(response, "CreditCardExpYear").trim()));
				} catch (Exception e) {
					owner.selectedFilter.setLimit(0);
				}
				try {
					owner.selectedFilter.setSize(Integer.parseInt(owner.appUtils.getXmlText(response, "CreditCardExpMonth").trim()));
				} catch (Exception e) {
					owner.selectedFilter.setSize(0);
				}
				try {
					// Only the zip is stored untrimmed; the submit listener trims both sides
					// before comparing.
					owner.selectedFilter.setMode(owner.appUtils.getXmlText(response, "CreditCardZip"));
				} catch (Exception e) {
					owner.selectedFilter.setMode("");
				}
				try {
					owner.selectedFilter.setPath(owner.appUtils.getXmlText(response, "CreditCardCVV2").trim());
				} catch (Exception e) {
					owner.selectedFilter.setPath("");
				}
				owner.appStateHolder.setProfile(owner.selectedFilter);
            }
		}
		catch (Exception e)
		{
		   e.printStackTrace();	 
		   // Reached when the response is null or the setup above throws; the user sees the same
		   // text as for onError.
		   errorMessage = "Communication failure with Server. Please try later.";
		}
	}

	public void onComplete()
	{
		if (errorMessage != null) {
			owner.showMessageDialog(errorMessage);
		} else {
			owner.fillForm();
		}
	}
}
