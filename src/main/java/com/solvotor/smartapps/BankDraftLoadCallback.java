/*
 * Handles the reply to GetBankDraftDetails for BankDraftFragment. onSuccess decrypts the reply and
 * either keeps an error or edit message, or copies the bankDraftDetails element into the Session
 * object that it stores as the fragment's bankDraftDetails. onComplete reads what onSuccess stored
 * and either shows the message or fills the fragment's views, button label and draft date
 * visibility. An edit reply also puts the fragment into edit mode, which keeps the routing number
 * locked.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.Session;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class BankDraftLoadCallback implements ResponseCallback {
	
	final BankDraftFragment owner;
	String errorMessage;

	BankDraftLoadCallback(BankDraftFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError() {
		DialogHelper dialogHelper = new DialogHelper();
		dialogHelper.showMessageDialog(owner.getActivity(), "Communication failure with Server. Please try later.");	
	}

	@Override
	public void onSuccess(String result) {
		
		// If decryption fails, the raw reply is used as it is.
		try 
		{
			result = ResponseParser.decrypt(result);
		} 
		catch (Exception e1) 
		{
		}
		
		// Reset so that a message from an earlier reply isn't shown again.
		errorMessage = null;
		owner.xmlHelper = new AppUtils(owner.getActivity());
		
		// An error element takes precedence over an edit element. An edit reply uses the edit
		// text, falls back to a message element, then to a fixed failure text.
		if (result.contains("<error>")) {
			
			try {
				errorMessage = owner.xmlHelper.getXmlText(result, "error");
			}
			catch (Exception e) {
				errorMessage = "Communication failure with Server. Please try later.";
			}
		}
		else if(result.contains("<edit>")) {
			
			try {			
				errorMessage = owner.xmlHelper.getXmlText(result, "edit");
			}	
			catch (Exception e) {
				
				try {			
					errorMessage = owner.xmlHelper.getXmlText(result, "message");
				}		
				catch (Exception ex) {
					
					errorMessage = "Communication failure with Server. Please try later.";
				}
			}
			
			owner.editMode = true;
		}
		else {
				
			try {
				
				// The DOM parse only locates the bankDraftDetails element and reads
				// DraftDateEnabled from it. The other fields are read with getXmlText over the raw
				// reply text.
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				InputSource source = new InputSource();
				source.setCharacterStream(new StringReader(result));
				Document doc = dBuilder.parse(source);

				doc.getDocumentElement().normalize();

				NodeList nList = doc.getElementsByTagName("bankDraftDetails");
				
				owner.bankDraftDetails = Session.getInstance(owner.getActivity());

				// Without a bankDraftDetails element this is null, and the draft fields are
				// cleared to their defaults.
				Node nNode = nList.item(0);

				if (nNode == null) {
					owner.bankDraftDetails.setLoggedIn(false);
					owner.bankDraftDetails.setEmail(null);
					owner.bankDraftDetails.setToken( (String)null);
					owner.bankDraftDetails.setRefreshToken(null);
					owner.bankDraftDetails.setDisplayName(null);
					owner.bankDraftDetails.setLevel(-1);
					owner.bankDraftDetails.setAvatar(null);
					owner.bankDraftDetails.setPassword("");
				}
				else if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;
					
					// Each field is read on its own, so a missing or bad value falls back to its
					// default (false, null, -1 or an empty draft code) without losing the others.
					try {
						owner.bankDraftDetails.setLoggedIn(Boolean.parseBoolean(owner.xmlHelper.getElementText (eElement, "DraftDateEnabled")));
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setLoggedIn(false);
					}
					
					try {
						owner.bankDraftDetails.setEmail(owner.xmlHelper.getXmlText (result, "Cycle").trim());
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setEmail(null);
					}
					
					try {
						owner.bankDraftDetails.setToken(owner.xmlHelper.getXmlText ( result, "BankTransitNumber").trim());
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setToken( (String)null);
					}
					
					try {
						owner.bankDraftDetails.setRefreshToken(owner.xmlHelper.getXmlText (result,"BankAcctNumber").trim());
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setRefreshToken(null);
					}

					try {
						owner.bankDraftDetails.setDisplayName (owner.xmlHelper.getXmlText (result,"BankName").trim());
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setDisplayName(null);
					}
					
					try {
						// A type that isn't numeric fails parseInt and becomes -1, which leaves
						// both radio buttons unchecked.
						int level = Integer.parseInt(owner.xmlHelper.getXmlText (result, "AcctType").trim());
						owner.bankDraftDetails.setLevel(level);
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setLevel(-1);
					}
					
					try {
						owner.bankDraftDetails.setAvatar(owner.xmlHelper.getXmlText (result, "NameOnAccount").trim());
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setAvatar(null);
					}
					
					try {
						owner.bankDraftDetails.setPassword (owner.xmlHelper.getXmlText (result, "DraftCode").trim());
					}
					catch (Exception e) {
						
						owner.bankDraftDetails.setPassword("");
					}
				}
			}
			catch (Exception e) {
				
				// If the parse fails before Session is fetched, bankDraftDetails keeps its earlier
				// value, which is null if nothing was loaded.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onComplete() {
		
		if (errorMessage != null) {
			DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.showMessageDialog(owner.getActivity(), errorMessage);
			
			// populateFields isn't called on this path, so the input state comes from whatever
			// bank name is already shown, and the routing number stays disabled.
			if (owner.editMode) {
				
				owner.updateFieldsEnabled();
				owner.routingNumberField.setEnabled(false);
			}
		}
		else {
			owner.populateFields();
			
			// A stored transit number marks an existing draft: the button reads Update and delete
			// is shown. Otherwise the button reads Create and delete is hidden. SaveClickListener
			// maps this label to the Add or Update mode.
			if (owner.bankDraftDetails != null && owner.bankDraftDetails.getToken() != null && !owner.bankDraftDetails.getToken().equals("")) {
				owner.updateButton.setText("Update");
				owner.deleteButton.setVisibility(View.VISIBLE);
			}
			else {
				owner.updateButton.setText("Create");
				owner.deleteButton.setVisibility(View.GONE);
			}
			
			
			// The draft date is shown only when the reply enabled it and the draft is new. Tablets
			// toggle the whole row, and phones toggle the spinner and its label. SaveClickListener
			// checks these same views to decide whether a draft date is required.
			if (owner.preferences.isTablet()) {
				
				owner.draftDateRow = (TableRow) owner.getView().findViewById(R.id.draftdateRow);
				if (owner.bankDraftDetails != null && owner.bankDraftDetails.isLoggedIn() && !owner.updateButton.getText().toString().equals("Update")) {
					
					owner.draftDateRow.setVisibility(View.VISIBLE);
				}
				else {
					
					owner.draftDateRow.setVisibility(View.GONE);
				}
			}
			else {
				
				TextView draftDateLabel = (TextView) owner.getView().findViewById(R.id.draftDate);
				
				if (owner.bankDraftDetails != null && owner.bankDraftDetails.isLoggedIn() && !owner.updateButton.getText().toString().equals("Update")) {
					
					owner.draftDateSpinner.setVisibility(View.VISIBLE);
					draftDateLabel.setVisibility(View.VISIBLE);
				}
				else {
					
					owner.draftDateSpinner.setVisibility(View.GONE);
					draftDateLabel.setVisibility(View.GONE);
				}
			}
		}
		
	}

}
