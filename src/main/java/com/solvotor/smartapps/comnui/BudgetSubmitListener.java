/*
 * Submit handler for the budget billing form. onClick rebuilds the dialog builder and validates
 * the amount and review month, showing an OK dialog for the first failed check. Otherwise it
 * reformats the amount and sends UpdateLevelizedBillingDetails with code "01" through
 * LevelizedBillingTask. formatAmount and isOverLimit both rewrite the amount field's text and
 * length filter as they parse; isOverLimit also reports whether the value exceeds 99999.99.
 */
package com.solvotor.smartapps.comnui;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.LevelizedBillingTask;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;

import java.util.HashMap;

class BudgetSubmitListener implements View.OnClickListener {
	final BudgetBillingUI ui;

	BudgetSubmitListener(final BudgetBillingUI ui) {
		this.ui = ui;
	}
	
	
	/**
	 * Uses whatever message onClick set on the freshly built dialogBuilder. The OK handler does
	 * nothing, so pressing OK only closes the dialog.
	 */
	private void showOkDialog() {
		ui.dialogBuilder.setNeutralButton("OK", new ReviewDialogOkListener(this));
		ui.dialogBuilder.show();
	}
	
	
	/**
	 * Takes digit-only input as cents, e.g. "1234567" (7 characters) sets a length cap of 9 and
	 * formats 12345.67. Input with a point is parsed as it is, with the cap set to the trimmed
	 * length plus 5, e.g. "12.5" gives a cap of 9. A lone "." counts as 0.00. Parse failures are
	 * ignored, leaving the text unchanged.
	 */
	void formatAmount(final String value) {
		if (value.trim().length() > 0 && !value.contains(".")) {
			double amount_d = 0.0;
			if (value.trim().length() == 7) {
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(9) });
			}
			if (value.trim().length() == 8) {
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(10) });
			}
			try {
				// Input without a decimal point is taken as cents
				amount_d = Double.parseDouble(value.replace(",", "")) / 100.0;
				ui.amountField.setText(ui.amountFormat.format(amount_d));
			}
			catch (Exception ex) {}
		}
		else {
			if (value.trim().length() > 0) {
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(value.trim().length() + 5) });
			}
			final String amountString = (value.trim().equals(".")) ? "0.00" : value;
			double amount_d2 = 0.0;
			try {
				amount_d2 = Double.parseDouble(amountString.replace(",", ""));
				ui.amountField.setText(ui.amountFormat.format(amount_d2));
			}
			catch (Exception ex2) {}
		}
	}
	
	
	/**
	 * This has the same side effects as formatAmount on the field's text and filters. It returns
	 * true for amounts above 99999.99, e.g. cents-form "10000000" gives 100000.00, as does
	 * "100000.0".
	 */
	boolean isOverLimit(final String value) {
		double amount_d = 0.0;
		boolean overLimit = false;
		if (value.trim().length() > 0 && !value.contains(".")) {
			if (value.trim().length() == 7) {
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(9) });
			}
			if (value.trim().length() == 8) {
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(10) });
			}
			try {
				amount_d = Double.parseDouble(value.replace(",", "")) / 100.0;
				ui.amountField.setText(ui.amountFormat.format(amount_d));
				if (amount_d > 99999.99) {
					overLimit = true;
				}
			}
			catch (Exception ex) {}
		}
		else {
			if (value.trim().length() > 0) {
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(value.trim().length() + 5) });
			}
			final String amountString = (value.trim().equals(".")) ? "0.00" : value;
			double amount_d2 = 0.0;
			try {
				amount_d2 = Double.parseDouble(amountString.replace(",", ""));
				ui.amountField.setText(ui.amountFormat.format(amount_d2));
				if (amount_d2 > 99999.99) {
					overLimit = true;
				}
			}
			catch (Exception ex2) {}
		}
		return overLimit;
	}
	
	
	/**
	 * Checks run in a fixed order: empty amount, review month, zero amount, then over-limit. Only
	 * the first failing check shows its message.
	 */
	@Override
	public void onClick(final View view) {
		ui.dialogBuilder = new AlertDialog.Builder(ui);
		final String amount = ui.amountField.getText().toString().trim();
		if (amount != null && amount.length() > 0) {
			final int reviewMonth = ui.reviewMonthSpinner.getSelectedItemPosition();
			// Position 0 counts as no review month chosen; focus still moves to the amount field.
			if (reviewMonth <= 0) {
				ui.dialogBuilder.setMessage("Review Month: The required field is empty.");
				this.showOkDialog();
				ui.amountField.requestFocus();
			}
			else if (Double.parseDouble((amount.equals(".") ? "0.00" : amount).replace(",", "")) == 0.0) {
				ui.dialogBuilder.setMessage("Amount: The amount cannot be zero.");
				ui.amountField.setText(ui.amountFormat.format(Double.parseDouble((amount.equals(".") ? "0.00" : amount).replace(",", ""))));
				this.showOkDialog();
				ui.amountField.requestFocus();
			}
			else if (this.isOverLimit(amount)) {
				ui.dialogBuilder.setMessage("Amount: Amount cannot be greater than 99,999.99.");
				this.formatAmount(amount);
				this.showOkDialog();
				// Set after the dialog is shown, this cap of 8 replaces the wider filter that
				// formatAmount may have set.
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(8) });
				ui.amountField.requestFocus();
			}
			else {
				this.formatAmount(amount);
				ui.amountField.setFilters(new InputFilter[] { new DecimalDigitsFilter(2), new InputFilter.LengthFilter(8) });
				// The value sent is read back from the formatted field with commas removed. For
				// example, if amountFormat yields "1,234.00", then "1234.00" is sent.
				final String billAmount = ui.amountField.getText().toString().replaceAll(",", "").trim();
				final HashMap requestInput = new HashMap();
				requestInput.put("MembrSep", ui.memberSeparator);
				requestInput.put("code", "01");
				requestInput.put("BillType", "B");
				requestInput.put("Billamount", billAmount);
				requestInput.put("BillDate", ui.budgetBillDate);
				// The spinner position itself is sent as the review month, e.g. position 3 is sent
				// as "3".
				requestInput.put("BillReviewMonth", String.valueOf(ui.reviewMonthSpinner.getSelectedItemPosition()));
				requestInput.put("location", ui.configManager.getItems().get(AppConfig2.selectedAccountIndex).getCategory());
				requestInput.put("strCOOPPARM150", ui.sessionManager.getCoopParam150());
				// budgetBillCode 1 sends editType "E"; any other value sends "S".
				if (ui.budgetBillCode == 1) {
					requestInput.put("editType", "E");
				}
				else {
					requestInput.put("editType", "S");
				}
				requestInput.put("position", CountTimer.accountPosition);
				LevelizedBillingTask.action = "UpdateLevelizedBillingDetails";
				new LevelizedBillingTask(ui, requestInput).execute(new Integer[0]);
			}
		}
		else {
			ui.dialogBuilder.setMessage("Amount: The required field is empty.");
			this.showOkDialog();
			ui.amountField.requestFocus();
		}
	}
}
