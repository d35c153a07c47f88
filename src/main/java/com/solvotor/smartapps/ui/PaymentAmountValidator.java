/*
 * Checks payment amounts on accounts marked uncollectable, and also checks ZIP codes. A status
 * counts as uncollectable when its first "U" is at index 0 or 5. The -1 that indexOf returns when
 * there is no "U" never matches. Each check returns an error message, or null when it passes.
 */
package com.solvotor.smartapps.ui;

import java.util.ArrayList;

import com.solvotor.smartapps.data.Product;

public class PaymentAmountValidator {
	/**
	 * Holds boxed Integers 0 and 5, which contains() compares by equals against the autoboxed
	 * result of indexOf.
	 */
	private ArrayList uncollectableCodes;
	
	public PaymentAmountValidator() {
		uncollectableCodes = new ArrayList();
		uncollectableCodes.add(0);
		uncollectableCodes.add(5);
	}
	
	
	public String checkPaymentAmount(String accountName, String status, String balanceStr, String amountStr) {
		String result = null;
		// Commas are removed so that "1,234.50" parses, and non-numeric text throws
		// NumberFormatException. A status starting with "U", a balance of "100.00" and an amount
		// of "150" produce the message.
		double balance = Double.parseDouble(balanceStr.trim().replace(",", ""));
		double amount = Double.parseDouble(amountStr.trim().replace(",", ""));
		if (uncollectableCodes.contains(status.indexOf("U")) && amount > balance) {
			result = "Payment amount should not be greater than balance due amount on uncollectable account: " + accountName;
		}
		
		return result;
	}
	
	
	/**
	 * Checks products in order and stops at the first one with a null name. Brand supplies the
	 * status, minValue the balance and weight the amount. The failing names are joined: one gives
	 * "A", two give "A and B", three give "A, B and C". The method returns null when none fails.
	 */
	public String checkPaymentAmounts(ArrayList products) {
		String result = null;
		ArrayList uncollectableNames = new ArrayList();
		
		for (int i = 0; i < products.size(); i++) {
			if (((Product)products.get(i)).getName() == null) break;
			result = checkPaymentAmount(((Product)products.get(i)).getName(),
					((Product)products.get(i)).getBrand(), 
					((Product)products.get(i)).getMinValue() + "",
					((Product)products.get(i)).getWeight() + "");
			if (result != null) {
				uncollectableNames.add(((Product)products.get(i)).getName());
			}
		}
		
		String accounts = "";
		if (uncollectableNames.size() == 1) accounts = (String)uncollectableNames.get(0);
		else
		if (uncollectableNames.size() > 1) {
			for (int i = 0; i < uncollectableNames.size(); i++) {
				if (i == 0) accounts = (String)uncollectableNames.get(i);
				else
				if (i == uncollectableNames.size() - 1) accounts = accounts + " and " + uncollectableNames.get(i);
				else accounts = accounts + ", " + uncollectableNames.get(i);
			}
		}
		if (uncollectableNames.size() > 0) 
			result  = "Payment amount should not be greater than balance due amount on uncollectable account(s): " + accounts;
		
		return result;
	}
	

	public String checkNoBalanceDue(String status, String amountStr) {
		String result = null;
		// The message appears only for an uncollectable status with an amount of exactly 0, and
		// commas are removed before parsing.
		if (uncollectableCodes.contains(status.indexOf("U")) && Double.parseDouble(amountStr.replace(",", "")) == 0) {
			result = "No balance due on uncollectable account. Payment is not allowed.";
		}
		
		return result;
	}
	
	
	/**
	 * A null or empty zip reports the field as empty. Otherwise the zip must be 5 characters, not
	 * "00000", not start with "000", and zip4 must be empty or 4 characters long. ("35203", "")
	 * passes, while ("00012", "") and ("35203", "12") are invalid.
	 */
	protected String checkZipCode(String zip, String zip4) {		
		String error = null;
		
		if (zip != null) {
			if (zip.length() <= 0) {
				error = "The required field is empty.";
			} else if ((zip.length() > 0 && zip.length() != 5) || zip.equals("00000") ||
					(zip.length() > 3 && zip.charAt(0) == '0' && zip.charAt(1) == '0' && zip.charAt(2) == '0') ||
					(zip4.length() > 0 && zip4.length() != 4)
					) {
				error = "Invalid Zip code format.";
			}
		} else { 
			error = "The required field is empty.";
		}
		
		return error;
	}	
}
