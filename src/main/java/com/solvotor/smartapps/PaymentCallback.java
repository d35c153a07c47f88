/*
 * Reads the server's answer to a payment submission and decides what the user sees next. onSuccess
 * only records an outcome, either an error message or an intent for the receipt screen, and
 * onComplete acts on it by showing a dialog or starting the receipt. A reply without the text
 * Status, or one that fails to parse, becomes a generic communication failure.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class PaymentCallback implements ResponseCallback {

  final PaymentConfirmationFragment owner;
  String errorMessage;
  Intent receiptIntent;

  PaymentCallback(PaymentConfirmationFragment parent) {
    owner = parent;
    errorMessage = null;
  }

  @Override
  public void onError() {
    new DialogHelper().showCommunicationError(owner.getActivity());
  }

  @Override
  public void onSuccess(String response) {
    // Cleared on each reply so that an earlier failure does not block a later success in
    // onComplete.
    errorMessage = null;
    String status;
    String approvalNumber;
    String message;
    try {
      if (response.contains(("Status"))) {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance()
            .newDocumentBuilder();
        InputSource source = new InputSource();
        // The reply is wrapped in a data root so that sibling elements such as Status and
        // ApprovalCode parse as one document.
        source.setCharacterStream(new StringReader(("<data>")
            + response + "</data>"));
        Document dom = builder.parse(source);
        dom.getDocumentElement().normalize();
        Element topElement = (Element) dom.getElementsByTagName("data")
            .item(0);
        status = owner.xmlHelper.getElementText(topElement,
            "Status");
        approvalNumber = owner.xmlHelper.getElementText(
            topElement, "ApprovalCode");
        message = owner.xmlHelper.getElementText(topElement,
            "ApprovalMessage");
        // Only the exact value Approved counts as success, and anything else, including a missing
        // Status, reports the approval message; for example, the message "Card expired" gives
        // "Status: Card expired".
        if (status == null || status.isEmpty()
            || !status.equals(("Approved"))) {
          errorMessage = "Status: " + message;
        } else {
          Bundle detailData = new Bundle();
          detailData.putString("Status", status);
          detailData.putString("ApprovalNumber",
              approvalNumber);
          detailData.putString("Message", message);
          detailData.putInt("position",
              owner.selectedPosition);
          detailData.putString("mbrsep",
              owner.memberSeparator);
          receiptIntent = new Intent(owner.getActivity(),
              PaymentReceiptActivity.class);
          receiptIntent.putExtras(detailData);
        }
      } else {
        errorMessage = "Communication failure with Server. Please try later.";
      }
    } catch (Exception e) {
      e.printStackTrace();
      errorMessage = "Communication failure with Server. Please try later.";
    }
  }

  @Override
  public void onComplete() {
    // An error message takes priority over the receipt, and with neither one set nothing happens.
    if (errorMessage != null) {
      new DialogHelper().showMessageDialog(owner.getActivity(),
          errorMessage);
    } else if (receiptIntent != null) {
      owner.startActivity(receiptIntent);
    }
  }

}
