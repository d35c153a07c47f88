/*
 * Checks and submits the budget-bill form. onClick makes a fresh dialog builder and checks, in
 * order, for an empty amount, no review month, a zero amount and an amount over 99,999.99. Each
 * failure shows an OK dialog and puts focus back on the amount field. On success it normalises the
 * field text, reads the text back and sends UpdateLevelizedBillingDetails with code "01". Both
 * helper methods read digits without a point as cents and rewrite the field and its length filter.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;

import com.solvotor.smartapps.tasks.LevelizedBillingTask;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;

import java.util.HashMap;

class SubmitClickListener implements View.OnClickListener {

	final BudgetBillingFragment fragment;


	SubmitClickListener(BudgetBillingFragment fragment) {
		this.fragment = fragment;
	}

	private void showMessageDialog() {
		// Needs a dialogBuilder that already has its message; onClick creates the builder and sets
		// the message before calling this.
		fragment.dialogBuilder.setNeutralButton("OK",
			new DismissDialogListener(this));
		fragment.dialogBuilder.show();
	}

	/**
	 * Widens the length limit before writing the formatted value so that it fits: 7 digits get 9
	 * characters, 8 digits get 10, and text with a point gets its length plus 5. If parsing fails,
	 * the text stays as it was, but the filters may already have changed.
	 */
	void formatAmountInput(String valueText) {
		Double amountInput = null;
		if ( valueText.trim( ).length() > 0 && !valueText.contains( "." ) ) {

			if ( valueText.trim( ).length() == 7 ) {

				InputFilter[] inputfilter = new InputFilter[2];
				inputfilter[0] = new DecimalDigitsFilter(2);
				inputfilter[1] = new InputFilter.LengthFilter(9);
				fragment.amountField.setFilters(inputfilter);
			}
			if ( valueText.trim( ).length( ) == 8 ) {

				InputFilter[] inputfilter = new InputFilter[2];
				inputfilter[0] = new DecimalDigitsFilter(2);
				inputfilter[1] = new InputFilter.LengthFilter(10);
				fragment.amountField.setFilters(inputfilter);
			}

			try {
				// Text without a point is read as cents: "1234567" becomes 12345.67.
				amountInput = Double.parseDouble( valueText.replace( ",", "" ) ) / 100;
				fragment.amountField.setText(fragment.amountFormat.format(amountInput));

			}
			catch (Exception failure) {
			}
		}
		else {

			if ( valueText.trim( ).length( ) > 0 ) {

				InputFilter [ ] inputfilter = new InputFilter[2];
				inputfilter[0] = new DecimalDigitsFilter(2);
				inputfilter[1] =new InputFilter.LengthFilter(valueText.trim( ).length( ) + 5);
				// Input filter length depends on the length of the input data
				fragment.amountField.setFilters( inputfilter );
			}
			String amount;
			// A lone point is read as zero rather than failing to parse.
			valueText = valueText.trim().equals(".") ? "0.00" : valueText;

			try {
				amount = valueText.replace( ",", "" );
				amountInput = Double.parseDouble(amount);
				fragment.amountField.setText(fragment.amountFormat.format(amountInput));

			} catch (Exception fd) {}
		}
	}

	/**
	 * Besides returning the result, this rewrites the field text and its filters. Input with or
	 * without a point can be reported as over the limit.
	 */
	boolean isAmountOverLimit(String valueText) {

		// Returns false when parsing fails. Example: "10000000" (8 digits, no point) is 100000.00,
		// which is over the limit; "99999.99" is not.
		boolean amountIsOverLimit = false;
		Double amountInput = null;

		if ( valueText.trim( ).length() > 0 && !valueText.contains( "." ) ) {

			if ( valueText.trim( ).length() == 7 ) {

				InputFilter[] inputfilter = new InputFilter[2];
				inputfilter[0] = new DecimalDigitsFilter(2);
				inputfilter[1] = new InputFilter.LengthFilter(9);
				fragment.amountField.setFilters(inputfilter);

			}

			if ( valueText.trim( ).length( ) == 8 ) {

				InputFilter[] inputfilter = new InputFilter[2];
				inputfilter[0] = new DecimalDigitsFilter(2);
				inputfilter[1] = new InputFilter.LengthFilter(10);
				fragment.amountField.setFilters(inputfilter);

			}

			try {

				amountInput = Double.parseDouble( valueText.replace( ",", "" ) ) / 100;
				fragment.amountField.setText(fragment.amountFormat.format(amountInput));

				if (amountInput > 99999.99) {

					amountIsOverLimit = true;

				}

			} catch (Exception fd) {}

		} else {

			if ( valueText.trim( ).length( ) > 0 ) {

				InputFilter [ ] inputfilter = new InputFilter[2];
				inputfilter[0] = new DecimalDigitsFilter(2);
				inputfilter[1] =new InputFilter.LengthFilter(valueText.trim( ).length( ) + 5);
				// Input filter length depends on the length of the input data
				fragment.amountField.setFilters( inputfilter );
			}

			valueText = valueText.trim().equals(".") ? "0.00" : valueText;

			try {

				String amount = valueText.replace( ",", "" );
				amountInput = Double.parseDouble(amount);
				fragment.amountField.setText(fragment.amountFormat.format(amountInput));

				if (amountInput > 99999.99) {

					amountIsOverLimit = true;

				}

			} catch (Exception fd) {}
		}

		return amountIsOverLimit;
	}
	
	@Override
	public void onClick(View v) {
	
		// A new builder on each click keeps an earlier message or button from carrying over.
		fragment.dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
		String amount = fragment.amountField.getText().toString().trim();

		if (null != amount && amount.length() > 0) {
			
			// Position 0 is the "Select" placeholder; this check runs before any check on the
			// amount.
			if (fragment.reviewMonthSpinner.getSelectedItemPosition() <= 0) {

				fragment.dialogBuilder.setMessage("Review Month: The required field is empty.");
				showMessageDialog();
				fragment.amountField.requestFocus();
			}
			else if (amount.equals(".") || Double.parseDouble(amount.replace(",", "")) == 0) {
				fragment.dialogBuilder.setMessage("Amount: The amount cannot be zero.");

				fragment.amountField.setText(fragment.amountFormat.format(
					Double.parseDouble( amount.equals(".") ? "0" : amount.replace( ",", "" ))));

				showMessageDialog();
				fragment.amountField.requestFocus();
			}
			else if (isAmountOverLimit(amount)) {

				fragment.dialogBuilder.setMessage("Amount: Amount cannot be greater than 99,999.99.");
				formatAmountInput(amount);
				showMessageDialog();

				// After the error, the limit goes back to 8 for further typing.
				InputFilter[] inputfilters = new InputFilter[2];
				inputfilters[0] = new DecimalDigitsFilter(2);
				inputfilters[1] = new InputFilter.LengthFilter(8);
				fragment.amountField.setFilters(inputfilters);

				fragment.amountField.requestFocus();
			}
			else {

				// The field is read back below with commas removed, so the value sent is the
				// normalised one: typed "1234" with no point is sent as 12.34.
				formatAmountInput(amount);

		    	InputFilter[] inputfilters = new InputFilter[2];
		    	inputfilters[0] = new DecimalDigitsFilter(2);
		    	inputfilters[1] = new InputFilter.LengthFilter(8);
		    	fragment.amountField.setFilters(inputfilters);

		    	HashMap params = new HashMap();
				String membrSep = fragment.membrSep;
		    	amount = fragment.amountField.getText().toString().replaceAll(",", "").trim();
				String transType = "B";
	    		String code = "01";

	    		params.put("MembrSep", membrSep);
	    		params.put("code", code);
	    		params.put("BillType", transType);
	    		params.put("Billamount", amount);
				params.put("BillDate", fragment.billDate);
	    		// Sends the spinner position, which equals the month number from 1 to 12.
	    		params.put("BillReviewMonth", String.valueOf(fragment.reviewMonthSpinner.getSelectedItemPosition()));
	    		params.put("location", fragment.dataStore.getItems().get(AppConfig2.selectedAccountIndex).getCategory());
	    		params.put("strCOOPPARM150", fragment.settings.getCoopParam150());

	    		// Code 1 means a budget bill already exists, so the request is sent as an edit
	    		// ("E"); otherwise it is sent as "S".
	    		if (fragment.budgetBillCode == 1){
	    			params.put("editType", "E");
	    		} else {
	    			params.put("editType", "S");
	    		}

	    		params.put("position", fragment.position);
	    		LevelizedBillingTask.action = "UpdateLevelizedBillingDetails";
	    		LevelizedBillingTask submitTask = new LevelizedBillingTask(fragment.getActivity(), params);
	    		submitTask.execute();
			}
		} else {

			fragment.dialogBuilder.setMessage("Amount: The required field is empty.");
			showMessageDialog();
			fragment.amountField.requestFocus();
		}
	}
}
