/*
 * Handles the create or update button of CreditCardDraft: copies every form field into the
 * fragment's shared fields, validates them in a fixed order, and sends a valid form as an
 * AddUpdateDeleteCreditCardDraft request. The first failing check sets its message on the shared
 * alertBuilder, shows it through showErrorDialog and usually focuses the field; nothing is sent
 * then. The server's reply goes to owner.draftCallback.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.Button;

import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

class SubmitClickListener2 implements View.OnClickListener {
	final CreditCardDraft owner;
	
	SubmitClickListener2(CreditCardDraft owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {

		// cardCode is the numeric type passed to the validator; it stays 0 when no known type is
		// selected.
		int cardCode = 0;
		boolean fullNumberRequired=false;
		owner.nameOnCard =owner.nameOnCardField.getText().toString().trim();
		owner.cardNumber = owner.cardNumberField.getText().toString().trim();
		
		owner.selectedMonth=owner.expMonthSpinner.getSelectedItem().toString();		
		owner.selectedYear=owner.expYearSpinner.getSelectedItem().toString();
		
		owner.expMonth =owner.selectedMonth;
		
		// Four-digit year text keeps its last two digits, "2026" giving "26"; the blank entry
		// stays empty.
		if(owner.selectedYear.length()>1){
			owner.expYear = owner.selectedYear.substring(2, 4);	
		}
		else {
			owner.expYear=owner.selectedYear;
		}
		owner.draftDate=owner.draftDateSpinner.getSelectedItem().toString();
		owner.securityCode = owner.securityCodeField.getText().toString();
		
		owner.zipCode1 =owner.zipCodeField1.getText().toString().trim();
		owner.zipCode2 =owner.zipCodeField2.getText().toString().trim();		

		// Names other than the four leave owner.cardTypeCode as it was, null until a type has been
		// read.
		if(owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("VISA")) {
			owner.cardTypeCode = "1";
			cardCode = 1;
		} else if(owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Mastercard")) {
			owner.cardTypeCode = "2";
			cardCode = 2;
		} else if(owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover")) {
			owner.cardTypeCode = "3";
			cardCode = 3;
		} else if(owner.cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("AMEX")) {
			owner.cardTypeCode = "4";
			cardCode = 4;
		}
				
		boolean validcheck = false;
		boolean expired=false;
		// A blank month or year makes parsing throw. fullNumberRequired becomes true and expired stays false, so
		// the length checks below report the blank.
		try {
			Calendar calendar = new GregorianCalendar();
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentYear = calendar.get(Calendar.YEAR);		
			int expMonth= Integer.parseInt(owner.expMonth);
			int expYear= Integer.parseInt(owner.selectedYear);
							
			// Calendar.MONTH counts from 0, hence the +1. In March of the current year, month 02
			// counts as expired and 03 does not; only the current year is compared.
			if(expMonth<(currentMonth+1) && (expYear==currentYear)) {			
				expired= true;			
			}else{
				expired= false;
			}
			
			// Compares the entered details with the stored draft
			if(owner.nameOnCard.equals(owner.draftInfo.getClientId())
					&& owner.expMonth.equals(owner.draftInfo.getCallbackUrl())
					&& (owner.expYear.equals(owner.draftInfo.getScope())
						|| !(owner.zipCode1+owner.zipCode2).trim().equals(owner.draftInfo.getLanguage().trim()) && owner.zipRequired
						|| !owner.cardTypeCode.equals(owner.draftInfo.getServerUrl())
						|| !owner.cardNumber.equals(owner.draftInfo.getClientSecret()))) {
				fullNumberRequired= false;
			}
			else {
				fullNumberRequired= true;
			}
	} catch(Exception e) {
		fullNumberRequired = true;
	}
		
		// On tablets the draft day follows cardRow's visibility, otherwise the draft date
		// spinner's; a draft day is required only when that view is visible.
		boolean draftDateRequired = owner.preferences.isTablet() && owner.cardRow.getVisibility() == View.VISIBLE
				|| (!owner.preferences.isTablet() && owner.draftDateSpinner.getVisibility() == View.VISIBLE);
		
		if(owner.nameOnCard.length()<=0) {
			owner.alertBuilder.setMessage("Name on Card: Please enter the name as shown on the card.");
			owner.showErrorDialog();
			owner.nameOnCardField.requestFocus();
			
		}
		else if(AppUtils.hasCardNumber(owner.nameOnCard))
		{
			owner.alertBuilder.setMessage("Name on Card: Invalid credit card name.");
			owner.showErrorDialog();
			owner.nameOnCardField.requestFocus();
		}
		else if(owner.cardNumber.length()<=0) {
			owner.alertBuilder.setMessage("Card Number: Please enter a valid credit card number.");
			owner.showErrorDialog();			
			owner.cardNumberField.requestFocus();
		}
		else if(owner.expMonth.length()<=0) {
			owner.alertBuilder.setMessage("Expiration Date: Please select the expiration month.");
			owner.showErrorDialog();
			owner.expMonthSpinner.requestFocus();
		}
		else if(owner.expYear.length()<=0) {
			owner.alertBuilder.setMessage("Expiration Date:Please select the expiration year.");
			owner.showErrorDialog();
			owner.expYearSpinner.requestFocus();
		}
		else if(expired){
			owner.alertBuilder.setMessage("Expiration Date: Invalid expiration date.");
			owner.showErrorDialog();
			owner.expMonthSpinner.requestFocus();
		}

		else if(owner.zipCode1.length()<=0 && owner.zipRequired)
		{			
			owner.alertBuilder.setMessage("Billing Zip: The required field is empty.");
			owner.showErrorDialog();
			owner.zipCodeField1.requestFocus();
		}
		else if((owner.zipCode1.length()>0  && owner.zipCode1.length()<5 && owner.zipRequired) ||
				(owner.zipCode2.length() >0 &&owner.zipCode2.length() < 4 &&owner.zipRequired ))
		{
			owner.alertBuilder.setMessage("Billing Zip: Invalid Zip code format.");
			owner.showErrorDialog();
			owner.zipCodeField1.requestFocus();
		}
		else if(owner.cardTypeCode==null) {
			owner.alertBuilder.setMessage("Card Type: Select Card Type.");
			owner.showErrorDialog();
		} 
		else if(owner.securityCode.length()<=0) {
			owner.alertBuilder.setMessage("Security Code: The required field is empty.");
			owner.showErrorDialog();
			owner.securityCodeField.requestFocus();
		}
		else if((owner.cardTypeCode.contains("1") || owner.cardTypeCode.contains("2") || owner.cardTypeCode.contains("3")) && owner.securityCode.length()>0
				&&((owner.securityCode.length()<3) || (owner.securityCode.length()>3)))			
			{			
				owner.alertBuilder.setMessage("Security Code: Security Code must contain 3 digits.");
				owner.showErrorDialog();
				owner.securityCodeField.requestFocus();
			}
		else if(owner.cardTypeCode.contains("4") && (owner.securityCode.length()>0)
				&&((owner.securityCode.length()<4) ))			
		{
			owner.alertBuilder.setMessage("Security Code: Security Code must contain 4 digits.");
			owner.showErrorDialog();
			owner.securityCodeField.requestFocus();
		}
		else if((owner.draftDate==null || owner.draftDate.isEmpty())&& draftDateRequired)
		{
			owner.alertBuilder.setMessage("Draft Date: Please select the draft date.");
			owner.showErrorDialog();
			owner.expYearSpinner.requestFocus();
		}
		else if(owner.cardNumber.contains("*") && fullNumberRequired)
		{
			owner.alertBuilder.setMessage("Card Number: Please enter the full credit card Number.");
			owner.showErrorDialog();
			owner.cardNumberField.requestFocus();
			
		}
		else{
			try {
				validcheck = owner.cardValidator.isValidCard(owner.cardNumber, cardCode);		
			} catch(Exception e) {				
			}

			// A validator failure, or an exception that leaves validcheck false, is reported only
			// for numbers without *, so an accepted masked number is sent without the validator's
			// approval.
			if(!validcheck && !owner.cardNumber.contains("*")) {
				owner.alertBuilder.setMessage("Card Type: Invalid credit card type.");				
				owner.showErrorDialog();
			} else {
				
				if(owner.zipCode2 == null) {
					owner.zipCode2 = "0000";
					owner.zipCodeField2.setText("0000");
				}
				// The button's label decides the mode: "Create" sends Add, any other label Update.
				String action = ((Button) view).getText().toString().trim().equals("Create") ? "Add" : "Update";

				// buildRequestParams reads the owner fields set above, so it must come after them.
				Map creditCardDraftParameters = owner.buildRequestParams();
				creditCardDraftParameters.put("draftMode", action);

				new SoapRequestTask(owner.getActivity(), owner.draftCallback,
						"AddUpdateDeleteCreditCardDraft", creditCardDraftParameters,
						"Credit Card Draft", "Updating please wait...", true).execute();
			}
		}
	}	
}
