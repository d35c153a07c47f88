/*
 * Receives the convenience-fee reply, copies the three amounts it carries into the shared payment
 * summary, and then asks the fragment to redraw them. onSuccess either keeps the server's edit
 * message or parses the reply as XML. Parsing and number errors become a message and an error flag
 * instead of being thrown. onComplete calls updateAmounts, which reads the summary fields set
 * here.
 */
package com.solvotor.smartapps;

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

class ConvFeeCallback implements ResponseCallback {

  final PaymentConfirmationFragment owner;
  boolean hasError;
  String message;
  boolean editRequested;

  ConvFeeCallback(PaymentConfirmationFragment parent) {
    owner = parent;
    hasError = false;
  }

  @Override
  public void onError() {
    new DialogHelper().showCommunicationError(owner.getActivity());
  }

  @Override
  public void onSuccess(String response) {
    try {
      // A reply holding an edit element carries a server message rather than amounts, and its text
      // is kept in message, with a fixed fallback if it cannot be read.
      if ((response).contains(("<edit>"))) {
        editRequested = true;
        AppUtils xmlHelper = new AppUtils(owner.getActivity());
        try {
          message = xmlHelper.getXmlText(response, "edit");
        } catch (Exception e) {
          message = "There was a problem running remote transaction to get convenience fee.";
        }
      } else {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        InputSource source = new InputSource();
        source.setCharacterStream(new StringReader((response)));
        Document dom = builder.parse(source);
        dom.getDocumentElement().normalize();
        // Amounts are read only when the data element starts with totalAmount, and other replies
        // that parse leave the summary unchanged.
        if (response.contains(("<data><totalAmount>"))) {
          String[] tagNames = { "totalAmount","ConvFee","PayAmount" };
          NodeList wrapper = dom.getElementsByTagName("data");
          wrapper.getLength();
          String[] values = new String[tagNames.length];
          // Each data element overwrites values, so with several of them the last one wins, and
          // indexes 0, 1 and 2 follow the order of tagNames.
          for (int index = 0; index < wrapper.getLength(); index++) {
            Node node = wrapper.item(index);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              Element element = (Element) node;
              for (int tagCount = 0; tagCount < tagNames.length; tagCount++) {
                NodeList value = ((Element) element.getElementsByTagName(tagNames[tagCount]).item(
                    0)).getChildNodes();
                if (value.getLength() > 0) {
                  values[tagCount] = value.item(0).getNodeValue();
                }
              }
            }
          }
          // Commas are removed before parsing, so "1,025.50" becomes 1025.5; totalAmount goes to
          // width, ConvFee to height and PayAmount to depth, which updateAmounts and
          // buildPaymentXml read back.
          owner.paymentSummary.setWidth(Double.parseDouble(values[0].replace(",", "")));
          owner.paymentSummary.setHeight(Double.parseDouble(values[1].replace(",", "")));
          owner.paymentSummary.setDepth(Double.parseDouble(values[2].replace(",", "")));
        }
      }
    } catch (ClassCastException e) {
      hasError = true;
      message = "There was a problem running remote transaction to get convenience fee.";
    } catch (Exception e) {
      hasError = true;
      message = "Communication failure with Server. Please try later.";
    }

  }

  @Override
  public void onComplete() {
    owner.updateAmounts();
  }

}
