/*
 * Validates the card profile form when it is submitted, then either passes the card to payment
 * confirmation or saves it as the stored profile. It copies the form into the owner's card fields,
 * derives the card type code and an expiry flag, and compares the input with the loaded profile in
 * selectedFilter. The first rule that fails is shown in a neutral dialog, with focus on the
 * matching field. When all checks pass, paymentMode chooses between placing a Filter in
 * SelectionState and navigating, or sending an encrypted UpdatePaymentProfile request whose reply
 * goes to paymentProfileCallback.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.Filter;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.SelectionState;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.xlarge.PaymentConfirmation_xlarge;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

class CreditCardSubmitListener implements View.OnClickListener
{
	final CreditCardProfileFragment owner;

	CreditCardSubmitListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(View v)
	{
		boolean iCheckExpirationDate = false;
		int iCardtypeValue = -1;
		boolean isCvvCodeRequired = true;
		boolean isCardChanged;
		// Type values passed to isValidCard; each matches the numeric cardTypeCode of its brand,
		// and an unrecognised spinner entry passes 0.
		final int cVisaNumbers = 1;
		final int cAmexNumbers = 4;
		final int cDiscoverNumbers = 3;
		final int cMasternumbers = 2;
		owner.cardName = owner.nameOnCardField.getText().toString().trim();
		owner.cardNumber = owner.cardNumberField.getText().toString().trim();
		// selectedMonth and selectedYear are kept current by the two expiration spinner listeners.
		owner.expMonth = owner.selectedMonth;

		String cardYear = "";
		// A year longer than one character keeps only the characters at indexes 2 and 3, so a
		// four-digit year is sent as two digits; the full selectedYear is still used in the expiry
		// check below.
		if (owner.selectedYear.length() > 1) {
			cardYear = owner.selectedYear.substring(2, 4);
			owner.expYear = cardYear;
		} else {
			owner.expYear = owner.selectedYear;
		}

		owner.cvv = owner.securityCodeField.getText().toString();
		owner.zipFirst = owner.zipFirstField.getText().toString().trim();
		owner.zipSecond = owner.zipSecondField.getText().toString().trim();
		String zip = null;

		// A non-null result is treated as an error message by the checks below; with zipRequired
		// false, zip stays null and the zip check never fails.
		if (owner.zipRequired) {
			zip = owner.cardValidator.formatBillingZip(owner.zipFirst, owner.zipSecond);
		}

		// Spinner text is matched ignoring case. An unrecognised entry leaves cardTypeCode as it
		// was, possibly null, and passes 0 as the type value.
		if (owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("VISA")) {
			owner.cardTypeCode = "1";
			iCardtypeValue = cVisaNumbers;
		} else if (owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Mastercard")) {
			owner.cardTypeCode = "2";
			iCardtypeValue = cMasternumbers;
		} else if (owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover")) {
			owner.cardTypeCode = "3";
			iCardtypeValue = cDiscoverNumbers;
		} else if (owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("AMEX")) {
			owner.cardTypeCode = "4";
			iCardtypeValue = cAmexNumbers;
		} else {
			iCardtypeValue = 0;
		}
		// A CC profile config of 0 makes the security code optional; any other value requires it.
		if (owner.appState.getCcProfileParamConfig() == 0) {
			isCvvCodeRequired = false;
		}

		try {
			// Calendar.MONTH counts from 0, hence the +1. Example: at month index 5 (June),
			// choosing month 5 of the current year gives 5 < 6 and sets the expired flag, while
			// month 6 passes. Only months within the current year are compared here.
			GregorianCalendar cal = new GregorianCalendar();
			int expMonth = cal.get(Calendar.MONTH);
			int expYear = cal.get(Calendar.YEAR);
			int selectedMonthVal = Integer.parseInt(owner.selectedMonth);
			int selectedYearVal = Integer.parseInt(owner.selectedYear);
			if ((selectedMonthVal < (expMonth + 1)) && (selectedYearVal == expYear))
				iCheckExpirationDate = true;
			else
				iCheckExpirationDate = false;
			// The card differs from the stored profile unless every field matches
			if (owner.cardName.equals(owner.selectedFilter.getDescription()) && Integer.parseInt(owner.expMonth) == owner.selectedFilter.getSize() &&
				Integer.parseInt(owner.expYear) == owner.selectedFilter.getLimit() && ((owner.zipFirst + owner.zipSecond).trim().equals(owner.selectedFilter.getMode().trim()) || !owner.zipRequired) && Integer.parseInt(owner.cardTypeCode) == owner.selectedFilter.getCount() &&
				owner.cardNumber.equals(owner.selectedFilter.getName()))
				isCardChanged = false;
			else
				isCardChanged = true;
		} catch (Exception e) {
			// A parse failure anywhere in this block, such as a non-numeric month or a null type
			// code, leaves iCheckExpirationDate false and counts the card as unchanged.
			isCardChanged = false;
		}

		// The checks run in a fixed order and only the first failure is shown; dialogBuilder is a
		// shared static builder whose message is replaced before each showNeutralDialog.
		if (owner.cardName.length() <= 0) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Name on Card: Please enter the name as shown on the card.");
			owner.showNeutralDialog();
			owner.nameOnCardField.requestFocus();
		} else if (AppUtils.hasCardNumber(owner.cardName)) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Name on Card: Invalid credit card name.");
			owner.showNeutralDialog();
			owner.nameOnCardField.requestFocus();
		} else if ((owner.cardNumber.length() <= 0)) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Card Number: Please enter a valid credit card number.");
			owner.showNeutralDialog();
			owner.cardNumberField.requestFocus();
		} else if ((owner.expMonth.length() <= 0)) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Expiration Date: Please select the expiration month.");
			owner.showNeutralDialog();
			owner.expMonthSpinner.requestFocus();
		} else if ((owner.expYear.length() <= 0)) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Expiration Date:Please select the expiration year.");
			owner.showNeutralDialog();
			owner.expYearSpinner.requestFocus();
		} else if (iCheckExpirationDate) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Expiration Date: Invalid expiration date.");
			owner.showNeutralDialog();
			owner.expYearSpinner.requestFocus();
		} else if (zip != null) {
			CreditCardProfileFragment.dialogBuilder.setMessage(zip);
			owner.showNeutralDialog();
			owner.zipFirstField.requestFocus();
		} else if (owner.cardTypeCode == null) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Card Type: Select Card Type.");
			owner.showNeutralDialog();
		}else if ((owner.cvv.length() <= 0) && isCvvCodeRequired) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Security Code: The required field is empty.");
			owner.showNeutralDialog();
			owner.securityCodeField.requestFocus();
		} else if ((owner.cardTypeCode.contains("1") || owner.cardTypeCode.contains("2") || owner.cardTypeCode.contains("3")) && (owner.cvv.length() > 0) && !(owner.cvv.length() >= 3 && owner.cvv.length() <= 3)) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Security Code: Security Code must contain 3 digits.");
			owner.showNeutralDialog();
			owner.securityCodeField.requestFocus();
		} else if ((owner.cardTypeCode.contains("4") && ((owner.cvv.length() > 0) && (owner.cvv.length() < 4)))) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Security Code: Security Code must contain 4 digits.");
			owner.showNeutralDialog();
			owner.securityCodeField.requestFocus();
		} else if ((owner.cardNumber.contains("*") && (isCardChanged))) {
			CreditCardProfileFragment.dialogBuilder.setMessage("Card Number: Please enter the full Credit Card Number.");
			owner.showNeutralDialog();
			owner.cardNumberField.requestFocus();
		} else {
			boolean result = false;
			try {
				// An exception from the validator counts as an invalid card.
				result = owner.cardValidator.isValidCard(owner.cardNumber, iCardtypeValue);
			} catch (Exception e) {
				result = false;
			}
			// Card number and card type validation
			if ((!result) && (!owner.cardNumber.contains("*"))) {
				CreditCardProfileFragment.dialogBuilder.setMessage("Card Type: Invalid credit card type.");
				owner.showNeutralDialog();
			} else {
				if (owner.zipSecond == null) {
					owner.zipSecond = "";
				}
				// In paymentMode the card goes to payment confirmation without a server update;
				// otherwise the stored profile is updated.
				if (owner.paymentMode) {
					// reset is called before the instance is taken, so no earlier selection
					// carries into this payment.
					SelectionState.getInstance().reset();
					SelectionState model = SelectionState.getInstance();
					Filter cc = new Filter();
					cc.setName(owner.cardNumber);
					cc.setDescription(owner.cardName);
					// The Filter fields follow the same mapping AccountLoadCallback uses, so the
					// confirmation step sees this card in the same shape as a loaded profile.
					cc.setCount(Integer.parseInt(owner.cardTypeCode));
					cc.setSize(Integer.parseInt(owner.expMonth));
					cc.setLimit(Integer.parseInt(owner.expYear));
					cc.setMode(owner.zipFirst + owner.zipSecond);
					try {
						cc.setPath(owner.cvv);
					} catch (Exception e) {
					}
					// The checkbox state travels as index 1 when checked and 0 otherwise.
					if (owner.createProfileCheckBox.isChecked())
						model.setIndex(1);
					else
						model.setIndex(0);
					model.setSelected(cc);
					Layout.getInstance().setLabel("CC");
					Bundle bundle = new Bundle();
					bundle.putInt("position", owner.selectedPosition);
					bundle.putString("mbrsep", owner.memberSeparator);
					bundle.putBoolean("profile", true);
					bundle.putBoolean("frmExpDate", owner.fromExpiryDate);
					// Tablets open a separate activity with the bundle as extras; phones replace
					// the current fragment and pass the same bundle as arguments.
					if (owner.preferences.isTablet()) {
						Intent pConfirm = new Intent(owner.getActivity(), PaymentConfirmation_xlarge.class);
						pConfirm.putExtras(bundle);
						owner.startActivity(pConfirm);
					} else {
						MainActivity.currentFragment = new PaymentConfirmationFragment();
						MainActivity.currentFragment.setArguments(bundle);
						MainActivity.commitFragment();
					}
				} else {
					// Every value is escaped for XML and the holder name is placed inside CDATA;
					// the expiry is the year field followed by the month, so year 27 and month 04
					// give 2704.
					String xml = "<data>" + "<mbrno>" + escapeXml(owner.dataCache.getCategory()) + "</mbrno>" + "<ccardtype>" + escapeXml(owner.cardTypeCode) + "</ccardtype>" + "<ccardnum>" + escapeXml(owner.cardNumber) + "</ccardnum>" + "<ccholdername><![CDATA[" + cdataContent(owner.cardName) + "]]></ccholdername>" + "<ccardexpdte>" + escapeXml(owner.expYear + owner.expMonth) + "</ccardexpdte>" + "<zip>" + escapeXml(owner.zipFirst + owner.zipSecond) + "</zip>" + "<cvv2code>" + escapeXml(owner.cvv) + "</cvv2code>" + "<emailaddr>" + escapeXml(owner.appStateHolder.getDeviceToken()) + "</emailaddr>" + "</data>";
					try{ 
					  // If encryption throws, the plain XML is sent instead.
					  xml = ResponseParser.encrypt(xml);
					}catch(Exception e){}
                    Map<String, String> params = new HashMap<String, String>();
           			params.put("inputData", xml);
           			params.put("paymentType", "CC");
           			// The reply is handled by paymentProfileCallback, which sets profileSaved once
           			// a result arrives.
           			new SoapRequestTask(owner.getActivity(), owner.paymentProfileCallback, "UpdatePaymentProfile", params, "Credit Card Profile", "Updating please wait...").execute();
				}
			}
		}
	}

	/**
	 * Replaces the five XML special characters with entities, so a<b becomes a&lt;b; a null value
	 * is written as the text null.
	 */
	private static String escapeXml(Object value)
	{
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits every ]]> so the value cannot close the CDATA section early: x]]>y becomes
	 * x]]]]><![CDATA[>y, which a parser reads back as x]]>y. A null value becomes the text null.
	 */
	private static String cdataContent(String value)
	{
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}
}
