/*
 * Receives replies to the profile update and delete requests. onSuccess extracts an edit or result
 * message, and onComplete shows it; a result also sets the owner's profileSaved flag, which
 * AccountInfoClickListener2 checks.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.tasks.ResponseCallback;

class PaymentProfileCallback implements ResponseCallback
{
	final CreditCardProfileFragment owner;
	String editMessage;
	String resultMessage;

	PaymentProfileCallback(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onError()
	{
		owner.showMessageDialog("Communication failure with Server. Please try later.");
	}

	public void onSuccess(String response)
	{
		editMessage = null;
		try {
			// An edit element takes precedence over a result; read failures are swallowed, so
			// onComplete may have nothing to show.
			if (response.contains("<edit>")) {
				editMessage = owner.appUtils.getXmlText(response, "edit");
			} else if (response.contains("<result>")) {
				resultMessage = owner.appUtils.getXmlText(response, "result");
			}
		} catch (Exception e) {
		}
	}

	public void onComplete()
	{
		if (editMessage != null) {
			owner.showMessageDialog(editMessage);
		} else if (resultMessage != null) {
			owner.showMessageDialog(resultMessage);
			owner.profileSaved = true;
		}
	}
}
