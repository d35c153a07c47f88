/*
 * Handles the reply to AddUpdateDeleteBankDraft for BankDraftFragment. onSuccess decrypts the
 * reply and wraps it in a data element, so a reply with several top-level elements still parses as
 * one document. It keeps either the result text or an edit message. onComplete shows the message
 * in a plain dialog, or passes the result to the fragment's showAlert, whose OK button leads to
 * account info.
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class BankDraftSaveCallback implements ResponseCallback {
	
	final BankDraftFragment owner;

	String resultValue;
	String message;
	
	BankDraftSaveCallback(BankDraftFragment owner) {
		this.owner = owner;
		resultValue = null;
		message = null;
	}
	
	@Override
	public void onError() {
		
		DialogHelper dialogHelper = new DialogHelper();
		dialogHelper.showCommunicationError(owner.getActivity());
		
	}

	@Override
	public void onSuccess(String result) {
		
		try 
		{
			result = ResponseParser.decrypt(result);
		} 
		catch (Exception e1) 
		{
			// This message stays set even if the raw reply then yields a result, so onComplete
			// shows the failure instead of the result.
			message = "Communication failure with Server. Please try later.";
		}

		try {
			
			// A reply containing neither word leaves both values as they are, and onComplete then
			// shows nothing new.
			if (result != null && (result.contains("result") || result.contains("edit"))) {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				InputSource source = new InputSource();
				source.setCharacterStream(new StringReader("<data>" + result + "</data>"));
				Document doc = dBuilder.parse(source);

				doc.getDocumentElement().normalize();

				NodeList nList = doc.getElementsByTagName("data");

				Element eElement = (Element) nList.item(0);

				if (result.contains("result")) {
					resultValue = owner.xmlHelper.getElementText (eElement, "result");
				}
				else if (result.contains("edit")) {
					message = owner.xmlHelper.getElementText (eElement, "edit");
				}
				else {
					message = "Communication failure with Server. Please try later.";
				}
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			message = "Communication failure with Server. Please try later.";
		}
		
	}

	@Override
	public void onComplete() {
		
		if (message != null) {
			// show message
			DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.showMessageDialog(owner.getActivity(), message);
		}
		else if (resultValue != null) {
			owner.showAlert(resultValue);
		}
		
	}

}
