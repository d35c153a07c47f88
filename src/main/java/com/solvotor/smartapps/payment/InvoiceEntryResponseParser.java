/*
 * Response callback that turns an invoice XML reply into LineItem objects stored in the
 * NotificationCache singleton, or records an error message. onSuccess either takes the text of an
 * edit element as the server's message or parses every invoice element. onComplete then shows that
 * message in a dialog or, when none was set, calls the RetryCallback given to the constructor.
 * onError shows a fixed communication-failure message and touches no cache.
 */
package com.solvotor.smartapps.payment;

import android.content.Context;

import com.solvotor.smartapps.data.LineItem;
import com.solvotor.smartapps.data.NotificationCache;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class InvoiceEntryResponseParser implements ResponseCallback {

	private DialogHelper dialogs;
	private Context context;
	/**
	 * Null until onSuccess meets an edit reply or a parse failure; when set, onComplete shows it
	 * instead of calling onRetry.
	 */
	private String errorMessage;
	private RetryCallback callback;

	public InvoiceEntryResponseParser(Context context, RetryCallback callback) {
		this.context = context;
		this.dialogs = new DialogHelper();
		this.callback = callback;
	}

	@Override
	public void onError() {
		dialogs.showMessageDialog(context, "Communication failure with Server. Please try later.");
	}
	
	@Override
	public void onSuccess(String response) {
		AppUtils utils = new AppUtils(context);

		// The cache is cleared before parsing, so an edit reply or a failure leaves it reset
		// rather than holding earlier items.
		NotificationCache.getInstance(context).reset();

		NotificationCache notificationCache = NotificationCache
				.getInstance(context);

		try {
			if (response.contains("<edit>")) {
				try {
					errorMessage = utils.getXmlText(response, "edit");
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = "Communication failure with Server. Please try later.";
				}
			} else {
				try {
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder dBuilder;
					dBuilder = dbFactory.newDocumentBuilder();

					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(response));

					Document doc = dBuilder.parse(is);

					doc.getDocumentElement().normalize();
					NodeList nList = doc.getElementsByTagName("invoice");
					int length = nList.getLength();
					ArrayList<LineItem> invoiceEntries = new ArrayList<LineItem>(length);
					// Each field has its own try block, so a missing or bad value falls back to 0,
					// 0d or "" without dropping the item.
					for (int i = 0; i < nList.getLength(); i++) {

						Node nNode = nList.item(i);

						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode;

							LineItem invoiceEntry = new LineItem();

							try {
								// A missing or non-numeric invNbr gives id 0.
								invoiceEntry
										.setId(Long.parseLong(utils.getElementText(eElement, "invNbr")));
							} catch (Exception e) {
								invoiceEntry.setId(0L);
							}

							try {
								// billDate is stored as the item's name, and CheckCode below as
								// its quantity.
								invoiceEntry.setName(utils.getElementText(eElement,
										"billDate"));
							} catch (Exception e) {
								invoiceEntry.setName("");
							}

							try {
								invoiceEntry.setQuantity(Integer.parseInt(utils.getElementText(
										eElement, "CheckCode")));
							} catch (Exception e) {
								invoiceEntry.setQuantity(0);
							}

							try {
								String shareAmt = (utils.getElementText(eElement,
										"shareamt"));
								if (shareAmt == null && shareAmt.isEmpty()) {
									invoiceEntry.setRate(0d);
								} else {
									// A minus anywhere marks the value negative: "-1,234.50" loses
									// its commas and minus, parses to 1234.5 and is stored as
									// -1234.5.
									if (shareAmt.contains("-")) {
										invoiceEntry.setRate(0 - Double
												.parseDouble(shareAmt.replace(",",
														"").replace("-", "")));
									} else {
										invoiceEntry.setRate(Double
												.parseDouble(shareAmt.replace(",",
														"")));
									}
								}
							} catch (Exception e) {
								invoiceEntry.setRate(0d);
							}
							try {
								String amount = utils.getElementText(eElement,
										"amount");
								if (amount == null && amount.isEmpty()) {
									invoiceEntry.setAmount(0d);
								} else {
									if (amount.contains("-")) {
										invoiceEntry.setAmount(0 - Double
												.parseDouble(amount.replace(
														",", "").replace("-", "")));
									} else {
										invoiceEntry.setAmount(Double
												.parseDouble(amount.replace(",", "")));
									}
								}
							} catch (Exception e) {
								invoiceEntry.setAmount(0d);
							}
							invoiceEntries.add(invoiceEntry);
						}
					}
					// The list reaches the cache only after the whole loop; a failure part-way
					// leaves the cache reset.
					notificationCache.setItems(invoiceEntries);
				} catch (Exception e) {
					e.printStackTrace();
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
		if (errorMessage != null) {
			dialogs.showMessageDialog(context, errorMessage);
		} else {
			// No error was recorded, so the caller is asked to retry its flow with the refreshed
			// cache.
			callback.onRetry();
		}
	}
}
