/*
 * Handles the server's reply to a draft change request. onSuccess decrypts the reply and pulls
 * either a result or an edit message out of it; onComplete then shows the error text in a dialog,
 * or passes the result to CreditCardDraft.showMessage, whose OK button leaves the screen.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class DraftResponseCallback implements ResponseCallback {
	final CreditCardDraft owner;
	String result;
	String errorMessage;

	DraftResponseCallback(CreditCardDraft owner) {
		this.owner = owner;
		result = null;
		errorMessage = null;
	}

	@Override
	public void onError() {
		new DialogHelper()
				.showCommunicationError(owner.getActivity());
		return;
	}

	@Override
	public void onSuccess(String response) {
		
		try {
			// If decryption throws, an error message is set, but the raw reply is still examined
			// below.
			response = ResponseParser.decrypt(response);
		} catch (Exception e1) {
			errorMessage = "Communication failure with Server. Please try later.";
		}
		try {
			if(response !=null && (response.contains("result")|| response.contains("edit")))
			{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			// Wrapping the reply in a data root makes it parse as one document even when it holds
			// several top-level elements.
			is.setCharacterStream(new StringReader("<data>" + response
					+ "</data>"));

			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			Element rootElement = (Element) doc.getElementsByTagName("data")
					.item(0);					
			// A result takes precedence; both checks are substring matches on the whole reply
			// text.
			if (response.contains("result")) {				
				result = owner.listFactory.getElementText(rootElement, "result");
			} else if(response.contains("edit")) {				
				errorMessage = owner.listFactory.getElementText(rootElement, "edit");
			} 
			else
			{
				errorMessage = "Communication failure with Server. Please try later.";
			}
		} 
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "Communication failure with Server. Please try later.";
		}
		
	}

	@Override
	public void onComplete() {
		// An error wins over a result; when neither was set, nothing is shown.
		if (errorMessage != null) {
			new DialogHelper().showMessageDialog(
					owner.getActivity(), errorMessage);
		} else if (result != null) {
			owner.showMessage(result);
		}
	}

}
