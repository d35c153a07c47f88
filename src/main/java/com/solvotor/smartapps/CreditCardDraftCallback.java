/*
 * Turns the server's reply to a credit card draft request into state on the owning CreditCardDraft
 * screen. onSuccess decrypts the reply and sorts it into an error reply, an edit reply or a
 * details reply. The first two leave text in errorMessage, and the last fills owner.draftInfo
 * through the owner.listFactory helper. onComplete reads errorMessage, editMode and draftInfo to
 * either show the message or fill the form and set the buttons and draft-date controls. onError
 * only shows the current errorMessage.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles the response of the credit card draft request.
 */
class CreditCardDraftCallback implements com.solvotor.smartapps.tasks.ResponseCallback {
    /**
     * Message shown by onError and onComplete; a null value after onSuccess means the reply parsed
     * as draft details.
     */
    String errorMessage;
    final CreditCardDraft owner;
    /**
     * Set once an edit reply arrives, and nothing in this class sets it back, so it stays true for
     * the life of this callback.
     */
    boolean editMode;

    CreditCardDraftCallback(CreditCardDraft owner) {
        this.owner = owner;
        this.editMode = false;
    }

    @Override
    public void onError() {
        new DialogHelper().showMessageDialog(owner.getActivity(), errorMessage);
    }

    @Override
    public void onSuccess(String responseXml) {
        try {
            // If decryption throws, the reply is used as received.
            responseXml = com.solvotor.smartapps.crypto.ResponseParser.decrypt(responseXml);
        } catch (Exception e) { /* ignore */ }

        // Cleared first so a message from an earlier reply does not survive a successful one.
        errorMessage = null;
        owner.listFactory = new AppUtils(owner.getActivity());

        // The tag checks are plain substring tests on the whole reply, and an error tag wins over
        // an edit tag when both appear.
        if (responseXml.contains("<error>")) {
            try {
                errorMessage = owner.listFactory.getXmlText(responseXml, "error");
            } catch (Exception e2) {
                errorMessage = "Communication failure with Server. Please try later.";
            }
        } else if (responseXml.contains("<edit>")) {
            // The text comes from the edit tag, falls back to a message tag, and then to the
            // generic failure text if neither can be read.
            try {
                errorMessage = owner.listFactory.getXmlText(responseXml, "edit");
            } catch (Exception e3) {
                try {
                    errorMessage = owner.listFactory.getXmlText(responseXml, "message");
                } catch (Exception e4) {
                    errorMessage = "Communication failure with Server. Please try later.";
                }
            }
            editMode = true;
        } else {
            // Parse the success XML into the draft info
            try {
                javax.xml.parsers.DocumentBuilderFactory factory =
                        javax.xml.parsers.DocumentBuilderFactory.newInstance();
                try {
                    // Asks the parser to reject any DOCTYPE declaration; a parser without this
                    // feature throws here, and parsing goes on without it.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (javax.xml.parsers.ParserConfigurationException unsupported) {
                    // parser does not support this feature
                }
                javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
                org.xml.sax.InputSource inputSource = new org.xml.sax.InputSource();
                inputSource.setCharacterStream(new StringReader(responseXml));
                org.w3c.dom.Document doc = builder.parse(inputSource);
                doc.getDocumentElement().normalize();
                NodeList listOfNodes = doc.getElementsByTagName("ccDraftDetails");
                // draftInfo comes from AppConfig2.getInstance, so the setters below write into
                // whatever object that call returns.
                owner.draftInfo = com.solvotor.smartapps.data.AppConfig2.getInstance(owner.getActivity());

                // Only the first ccDraftDetails element is used; with none, item(0) returns null
                // and the next call throws, which the outer catch turns into the generic failure
                // message.
                Node node = listOfNodes.item(0);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    try {
                        // A missing or unreadable DraftDateEnabled turns the draft date off;
                        // Boolean.parseBoolean gives true only for the text true, ignoring case.
                        owner.draftInfo.setEnabled(Boolean.parseBoolean(owner.listFactory.getElementText(element, "DraftDateEnabled")));
                    } catch (Exception e4) {
                        owner.draftInfo.setEnabled(false);
                    }
                    try {
                        // Each field below is read from the whole reply text rather than the
                        // element, trimmed, and given its own fallback, so one unreadable tag does
                        // not stop the rest; for example, a missing Cycle tag stores null while
                        // CreditCardName is still read.
                        owner.draftInfo.setServerUrl(owner.listFactory.getXmlText(responseXml, "CreditCardType").trim());
                    } catch (Exception e5) { owner.draftInfo.setServerUrl("0"); }
                    try {
                        owner.draftInfo.setApiKey(owner.listFactory.getXmlText(responseXml, "Cycle").trim());
                    } catch (Exception e5) { owner.draftInfo.setApiKey(null); }
                    try {
                        owner.draftInfo.setClientId(owner.listFactory.getXmlText(responseXml, "CreditCardName").trim());
                    } catch (Exception e5) { owner.draftInfo.setClientId(""); }
                    try {
                        owner.draftInfo.setClientSecret(owner.listFactory.getXmlText(responseXml, "CreditCardNo").trim());
                    } catch (Exception e5) { owner.draftInfo.setClientSecret(""); }
                    try {
                        owner.draftInfo.setCallbackUrl(owner.listFactory.getXmlText(responseXml, "ExpMonth").trim());
                    } catch (Exception e5) { owner.draftInfo.setCallbackUrl(null); }
                    try {
                        owner.draftInfo.setScope(owner.listFactory.getXmlText(responseXml, "ExpYear").trim());
                    } catch (Exception e5) { owner.draftInfo.setScope(null); }
                    try {
                        owner.draftInfo.setLanguage(owner.listFactory.getXmlText(responseXml, "ZipCode").trim());
                    } catch (Exception e5) { owner.draftInfo.setLanguage(null); }
                    try {
                        owner.draftInfo.setTimezone(owner.listFactory.getXmlText(responseXml, "CvvCode").trim());
                    } catch (Exception e5) { owner.draftInfo.setTimezone(null); }
                    try {
                        owner.draftInfo.setTheme(owner.listFactory.getXmlText(responseXml, "DraftCode").trim());
                    } catch (Exception e5) { owner.draftInfo.setTheme(""); }
                }
            } catch (Exception pe) {
                // Any other parse failure becomes the generic failure message, which onComplete
                // shows.
                pe.printStackTrace();
                errorMessage = "Communication failure with Server. Please try later.";
            }
        }
    }

    @Override
    public void onComplete() {
        // Fields stay editable except after an edit reply.
        owner.setFieldsEnabled(!editMode);
        if (errorMessage != null) {
            new DialogHelper().showMessageDialog(owner.getActivity(), errorMessage);
            // On an edit reply the update button is also disabled, so the user can only read the
            // message.
            if (editMode) owner.updateButton.setEnabled(false);
        } else {
            owner.populateFields();
            // A non-empty client id marks an existing draft, giving the label Update and a visible
            // Delete button; otherwise the label is Create and Delete is hidden.
            if (owner.draftInfo != null && owner.draftInfo.getClientId() != null
                    && !owner.draftInfo.getClientId().equals("")) {
                owner.updateButton.setText("Update");
                owner.deleteButton.setVisibility(View.VISIBLE);
            } else {
                owner.updateButton.setText("Create");
                owner.deleteButton.setVisibility(View.GONE);
            }
            // The draft-date controls show only when draftInfo enables them and the button reads
            // Create, so an existing draft never shows them; tablets toggle the whole table row,
            // while phones toggle the spinner and its label.
            if (owner.preferences.isTablet()) {
                owner.cardRow = (TableRow) owner.getView().findViewById(R.id.draftdateRow);
                if (owner.draftInfo != null && owner.draftInfo.isEnabled()
                        && !owner.updateButton.getText().toString().equals("Update")) {
                    owner.cardRow.setVisibility(View.VISIBLE);
                } else {
                    owner.cardRow.setVisibility(View.GONE);
                }
            } else {
                TextView date = (TextView) owner.getView().findViewById(R.id.draftDate);
                if (owner.draftInfo != null && owner.draftInfo.isEnabled()
                        && !owner.updateButton.getText().toString().equals("Update")) {
                    owner.draftDateSpinner.setVisibility(View.VISIBLE);
                    date.setVisibility(View.VISIBLE);
                } else {
                    owner.draftDateSpinner.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                }
            }
        }
    }
}
