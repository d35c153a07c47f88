/*
 * Response callback that parses the invoice elements of an XML reply into Score objects stored in
 * the ShortcutCache singleton, then opens InvoiceDetailsFragment as a non-cancelable dialog.
 * onSuccess resets the cache, builds the list and sets errorMessage on any failure; onComplete
 * shows that message in place of the dialog when it is set. onError only shows a fixed
 * communication-failure message.
 */
package com.solvotor.smartapps.payment;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.account.InvoiceDetailsFragment;
import com.solvotor.smartapps.data.Score;
import com.solvotor.smartapps.data.ShortcutCache;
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

public class MemberPaymentResponseParser implements ResponseCallback {

	private DialogHelper dialogs;
	private Context context;
	private String errorMessage;

	public MemberPaymentResponseParser(Context context) {
		this.context = context;
		this.dialogs = new DialogHelper();
	}

	@Override
	public void onError() {
		dialogs.showMessageDialog(context, "Communication failure with Server. Please try later.");
	}

	@Override
	public void onSuccess(String response) {

		try {
			// The reset sits inside the try, so a failed parse leaves the cache empty of old
			// scores and sets errorMessage.
			ShortcutCache.getInstance(context).reset();
			ShortcutCache cache = ShortcutCache.getInstance(context);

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
			AppUtils appUtils = new AppUtils(context);

			ArrayList<Score> scores = new ArrayList<Score>(length);
			for (int i = 0; i < nList.getLength(); i++) {

				Node nNode = nList.item(i);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					Score appScore = new Score();
					try {
						// mbrSep becomes the label; a missing value gives "".
						appScore.setLabel(appUtils.getElementText(eElement,
								"mbrSep"));
					} catch (Exception e) {
						appScore.setLabel("");
					}
					try {
						String amount = appUtils.getElementText(eElement,
								"amount");
						if (amount == null && amount.isEmpty()) {
							appScore.setScore(0.0);
						} else {
							// Commas and the minus are stripped before parsing, so "12-" and "-12"
							// both become -12.0 and "1,500" becomes 1500.0.
							if (amount.contains("-")) {
								appScore.setScore(0
										- Double.parseDouble(amount.replace(",",
												"").replace("-", "")));
							} else {
								appScore.setScore(Double.parseDouble(amount
										.replace(",", "")));
							}
						}
					} catch (Exception e) {
						appScore.setScore(0d);
					}
					scores.add(appScore);
				}
			}
			// Scores are stored only once every invoice element has been read.
			cache.setItems(scores);
		} catch (Exception e) {
			e.printStackTrace();
			this.errorMessage = "Communication failure with Server. Please try later.";
		}
	}

	@Override
	public void onComplete() {
		if (errorMessage != null) {
			dialogs.showMessageDialog(context, errorMessage);
		} else {
			DialogFragment fragment = InvoiceDetailsFragment.newInstance();
			fragment.setCancelable(false);
			// The context must be a FragmentActivity, since the cast is needed to reach its
			// support fragment manager.
			fragment.show(((FragmentActivity) context)
					.getSupportFragmentManager(), "dialog");
		}
	}

}
