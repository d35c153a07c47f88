/*
 * Validates the alert settings form when its submit view is clicked and, if every rule passes,
 * starts SubscriptionUpdateTask for the form. onClick first copies the e-mail, the three mobile
 * number parts and the threshold text into the form's fields, formats each threshold row, and
 * works out whether any voice alert is chosen. It then runs one ordered if-else chain: the first
 * rule that fails shows one alert and ends the click, so a later rule is only tested once every
 * earlier one passes. Most alerts go through the shared dialogBuilder via showAlert, and
 * validatePhone shows its own alert before returning false.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.view.View;

import com.solvotor.smartapps.ui.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SubmitClickListener5 implements View.OnClickListener {
	final AlertSettingsFragment form;
	/**
	 * One builder is reused for every alert from this listener; each failure sets a new message on
	 * it just before showAlert, so the dialog shows the message set last.
	 */
	final AlertDialog.Builder dialogBuilder;

	SubmitClickListener5(AlertSettingsFragment form, AlertDialog.Builder adb) {
		this.form = form;
		dialogBuilder = adb;
	}

	/**
	 * Each call re-attaches the OK button and shows a new dialog built from the builder's current
	 * state.
	 */
	private void showAlert() {
		dialogBuilder.setNeutralButton("OK", new AlertOkListener(this));
		dialogBuilder.show();
	}

	/**
	 * Checks one phone number split across three fields: "home" reads the home fields and any
	 * other value reads the mobile fields. On the first broken rule it sets the matching message,
	 * shows the alert itself and returns false, so callers only move focus or clear fields.
	 */
	private boolean validatePhone(String phoneType) {

		boolean flagPhone = true;
		StringBuffer phoneBuffer = null;
		// Part lengths are tested after trimming, while the joined length counts every character,
		// so a part can pass one test and fail another: " 55" has length 3 but a trimmed length of
		// 2.
		String areaCode = null;
		String exchange = null;
		String subscriber = null;
		if (phoneType.equals("home")) {
			phoneBuffer = new StringBuffer();
			phoneBuffer.append(form.homeField1.getText().toString())
					.append(form.homeField2.getText().toString())
					.append(form.homeField3.getText().toString());
			areaCode = form.homeField1.getText().toString();
			exchange = form.homeField2.getText().toString();
			subscriber = form.homeField3.getText().toString();
		} else {
			phoneBuffer = new StringBuffer();
			phoneBuffer.append(form.mobileField1.getText().toString())
					.append(form.mobileField2.getText().toString())
					.append(form.mobileField3.getText().toString());
			areaCode = form.mobileField1.getText().toString();
			exchange = form.mobileField2.getText().toString();
			subscriber = form.mobileField3.getText().toString();
		}
		// home numbers may omit the area code (7 digits), mobile numbers may not
		if (phoneType.equals("home") && phoneBuffer.toString().length() != 7
				&& phoneBuffer.toString().length() != 10
				|| (phoneType.equals("home") && ((exchange.trim().length() < 3) || (subscriber
						.trim().length() < 4)))) {
			// Home numbers fail when the joined digits are neither 7 nor 10 long, or when the
			// trimmed exchange is under 3 or the subscriber under 4 characters: "", "555", "1234"
			// passes, and "55", "555", "1234" fails on length 9.
			if (phoneType.equals("home"))
				dialogBuilder.setMessage("Home Number: Invalid " + phoneType
						+ " number.");
			else
				dialogBuilder.setMessage("Mobile Number: Invalid " + phoneType
						+ " number.");
			showAlert();
			return false;
		} else if (!phoneType.equals("home")
				&& (phoneBuffer.toString().length() != 10 || (areaCode.trim()
						.length() < 3) || (exchange.trim().length() < 3) || (subscriber
						.trim().length() < 4))) {

			// Mobile numbers must join to exactly 10 characters, with trimmed parts of at least 3,
			// 3 and 4.
			if (phoneType.equals("home"))
				dialogBuilder.setMessage("Home Number: Invalid " + phoneType
						+ " number.");
			else
				dialogBuilder.setMessage("Mobile Number: Invalid " + phoneType
						+ " number.");
			showAlert();
			return false;

		} else if (!phoneType.equals("home") && areaCode != null
				&& !areaCode.trim().equals("")
				&& areaCode.charAt(0) == '0') {
			// A mobile area code starting with 0 is rejected, including "000".
			if (phoneType.equals("home"))
				dialogBuilder.setMessage("Home Number: Invalid " + phoneType
						+ " number.");
			else
				dialogBuilder.setMessage("Mobile Number: Invalid " + phoneType
						+ " number.");
			showAlert();
			return false;
		} else if (areaCode != null && !areaCode.trim().equals("")
				&& !areaCode.trim().equals("000")
				&& areaCode.charAt(0) == '0') {
			// For either type an area code starting with 0 is rejected unless it is exactly "000";
			// a blank home area code skips this test.
			if (phoneType.equals("home"))
				dialogBuilder.setMessage("Home Number: Invalid " + phoneType
						+ " number.");
			else
				dialogBuilder.setMessage("Mobile Number: Invalid " + phoneType
						+ " number.");
			showAlert();
			return false;
		} else if (exchange != null && !exchange.trim().equals("")
				&& exchange.charAt(0) == '0') {
			// An exchange starting with 0 is rejected, so the home number "000", "000", "0000"
			// passes the area code test above but fails here.
			if (phoneType.equals("home"))
				dialogBuilder.setMessage("Home Number: Invalid " + phoneType
						+ " number.");
			else
				dialogBuilder.setMessage("Mobile Number: Invalid " + phoneType
						+ " number.");
			showAlert();
			return false;
		}

		// Still true here, since no rule rejected the number.
		return flagPhone;

	}

	public void onClick(View view) {
		

		String eMailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
		Pattern email = Pattern.compile(eMailPattern, Pattern.CASE_INSENSITIVE);

		// Snapshot of what the checks below read: the e-mail text, the three mobile parts and the
		// threshold text, stored in the form's selected fields and sessionCode.
		form.selectedProfileName = form.emailAddField.getText().toString();
		form.selectedProfileId = form.mobileField1.getText().toString();
		form.selectedDeviceState = form.mobileField2.getText().toString();
		form.selectedAlertType = form.mobileField3.getText().toString();
		form.sessionCode = form.thresholdField.getText().toString();

		// Every threshold row's value is formatted before any check runs, even when validation
		// later fails.
		for (int i = 0; i < form.thresholdRowIds.size(); i++) {
			form.formatThresholdValue((Integer) form.thresholdRowIds.get(i));
		}

		// Called after the rows are formatted, but its message is only shown by the last check,
		// once every other rule has passed; a null result lets the submit go ahead.
		String validate = form.validateThresholds();
		// Left at 0.00 for an empty field, which passes the range check.
		double thresholdAmt = 0.00;
		// Commas are removed before parsing, so "1,250.50" becomes 1250.5. Text that is still
		// non-numeric becomes NaN and fails the range check. An empty field is written back as "0.00".
		if (form.sessionCode.length() > 0) {
			try {
				thresholdAmt = Double.parseDouble(form.sessionCode.replace(",", ""));
			} catch (NumberFormatException e) {
				thresholdAmt = Double.NaN;
			}
		} else {
			form.sessionCode = "0.00";
		}

		// true when voice alerts are available and at least one visible voice option is checked
		boolean voiceAlertChecked = false;
		// With thresholds enabled, the voice check also counts the service connect, disconnect and
		// reconnect, low balance threshold and balance-and-usage boxes; without thresholds those
		// boxes are ignored. Both sets need getCoopParam35 non-zero and getThirdParam86 zero, and
		// a ticked box hidden with GONE does not count.
		if (!form.thresholdsEnabled) {
			if ((form.accountState.getCoopParam35() != 0)
					&& form.accountState.getThirdParam86() == 0
					&& ((form.dueDateVoiceCheck.getVisibility() != View.GONE && form.dueDateVoiceCheck
							.isChecked())
							|| (form.pastDueDateVoiceCheck.getVisibility() != View.GONE && form.pastDueDateVoiceCheck
									.isChecked())
							|| (form.acctPrflChangeVoiceCheck.getVisibility() != View.GONE && form.acctPrflChangeVoiceCheck
									.isChecked())
							|| (form.returnCheckVoiceCheck.getVisibility() != View.GONE && form.returnCheckVoiceCheck
									.isChecked())
							|| (form.payConfirmVoiceCheck.getVisibility() != View.GONE && form.payConfirmVoiceCheck
									.isChecked())
							|| (form.meterReadVoiceCheck.getVisibility() != View.GONE && form.meterReadVoiceCheck
									.isChecked())
							|| (form.pendAutoDiscountVoiceCheck
									.getVisibility() != View.GONE && form.pendAutoDiscountVoiceCheck
									.isChecked()) || form.anyVoiceChecked()
							|| (form.arrInstallmentVoiceCheck.getVisibility() != View.GONE && form.arrInstallmentVoiceCheck
									.isChecked())
							|| (form.outageDeclareVoiceCheck.getVisibility() != View.GONE && form.outageDeclareVoiceCheck
									.isChecked())
							|| (form.outageRestoreVoiceCheck.getVisibility() != View.GONE && form.outageRestoreVoiceCheck
									.isChecked())
							|| (form.estTimeRestorationVoiceCheck
									.getVisibility() != View.GONE && form.estTimeRestorationVoiceCheck
									.isChecked())
							|| (form.enhancedOutageVoiceCheck
									.getVisibility() != View.GONE && form.enhancedOutageVoiceCheck
									.isChecked())
							|| (form.pendDiscountVoiceCheck
									.getVisibility() != View.GONE && form.pendDiscountVoiceCheck
									.isChecked())
							|| (form.beatThePeakVoiceCheck.getVisibility() != View.GONE && form.beatThePeakVoiceCheck
									.isChecked())
							|| (form.hourlyUsageVoiceCheck.getVisibility() != View.GONE && form.hourlyUsageVoiceCheck
									.isChecked())
							|| (form.dailyUsageVoiceCheck.getVisibility() != View.GONE && form.dailyUsageVoiceCheck
									.isChecked())
							|| (form.weeklyUsageVoiceCheck
									.getVisibility() != View.GONE && form.weeklyUsageVoiceCheck
									.isChecked())))
				voiceAlertChecked = true;
		} else {
			if ((form.accountState.getCoopParam35() != 0)
					&& form.accountState.getThirdParam86() == 0
					&& ((form.dueDateVoiceCheck.getVisibility() != View.GONE && form.dueDateVoiceCheck
							.isChecked())
							|| (form.pastDueDateVoiceCheck.getVisibility() != View.GONE && form.pastDueDateVoiceCheck
									.isChecked())
							|| (form.acctPrflChangeVoiceCheck.getVisibility() != View.GONE && form.acctPrflChangeVoiceCheck
									.isChecked())
							|| (form.returnCheckVoiceCheck.getVisibility() != View.GONE && form.returnCheckVoiceCheck
									.isChecked())
							|| (form.payConfirmVoiceCheck.getVisibility() != View.GONE && form.payConfirmVoiceCheck
									.isChecked())
							|| (form.serviceConnectVoiceCheck.getVisibility() != View.GONE && form.serviceConnectVoiceCheck
									.isChecked())
							|| (form.serviceDisconnectVoiceCheck
									.getVisibility() != View.GONE && form.serviceDisconnectVoiceCheck
									.isChecked())
							|| (form.serviceReconnectVoiceCheck
									.getVisibility() != View.GONE && form.serviceReconnectVoiceCheck
									.isChecked())
							|| (form.lowBalThresholdVoiceCheck
									.getVisibility() != View.GONE && form.lowBalThresholdVoiceCheck
									.isChecked())
							|| (form.balNUsageVoiceCheck.getVisibility() != View.GONE && form.balNUsageVoiceCheck
									.isChecked())
							|| (form.meterReadVoiceCheck.getVisibility() != View.GONE && form.meterReadVoiceCheck
									.isChecked()) || form.anyVoiceChecked()
							|| (form.pendAutoDiscountVoiceCheck
									.getVisibility() != View.GONE && form.pendAutoDiscountVoiceCheck
									.isChecked())
							|| (form.arrInstallmentVoiceCheck
									.getVisibility() != View.GONE && form.arrInstallmentVoiceCheck
									.isChecked())
							|| (form.outageDeclareVoiceCheck
									.getVisibility() != View.GONE && form.outageDeclareVoiceCheck
									.isChecked())
							|| (form.outageRestoreVoiceCheck
									.getVisibility() != View.GONE && form.outageRestoreVoiceCheck
									.isChecked())
							|| (form.estTimeRestorationVoiceCheck
									.getVisibility() != View.GONE && form.estTimeRestorationVoiceCheck
									.isChecked())
							|| (form.enhancedOutageVoiceCheck
									.getVisibility() != View.GONE && form.enhancedOutageVoiceCheck
									.isChecked())
							|| (form.pendDiscountVoiceCheck
									.getVisibility() != View.GONE && form.pendDiscountVoiceCheck
									.isChecked())
							|| (form.beatThePeakVoiceCheck.getVisibility() != View.GONE && form.beatThePeakVoiceCheck
									.isChecked())
							|| (form.hourlyUsageVoiceCheck.getVisibility() != View.GONE && form.hourlyUsageVoiceCheck
									.isChecked())
							|| (form.dailyUsageVoiceCheck.getVisibility() != View.GONE && form.dailyUsageVoiceCheck
									.isChecked())
							|| (form.weeklyUsageVoiceCheck
									.getVisibility() != View.GONE && form.weeklyUsageVoiceCheck
									.isChecked())))
				voiceAlertChecked = true;
		}

		// The three mobile parts joined, so "555", "123" and "4567" give "5551234567"; an empty
		// result is how the checks below tell that no mobile number was entered.
		form.selectedDeviceId = form.selectedProfileId
				+ form.selectedDeviceState + form.selectedAlertType;
		// providerIndex indexes providerNames, so the spinner order must match that array. An entry
		// containing "Select" means no provider was chosen.
		Integer providerIndex = form.providerSpinner.getSelectedItemPosition();
		// Position 0 of the reminder spinner counts as no days chosen in the due date check.
		Integer reminderIndex = form.remindMeSpinner.getSelectedItemPosition();
		Matcher matcher = email
				.matcher(form.selectedProfileName);
		boolean flag = matcher.matches();
		// First link of the chain: a blank e-mail skips the format test here and is only required
		// later if an e-mail alert is chosen.
		if (form.selectedProfileName.length() > 0 && !flag) {
			dialogBuilder
					.setMessage("E-mail Address: Invalid e-mail address format.");
			showAlert();
			form.emailAddField.requestFocus();
		} else if (!form.thresholdsEnabled
				&& (form.dueDateSmsCheck.isChecked()
						|| form.pastDueDateSmsCheck.isChecked()
						|| form.acctPrflChangeSmsCheck.isChecked()
						|| form.returnCheckSmsCheck.isChecked()
						|| form.payConfirmSmsCheck.isChecked()
						|| form.meterReadSmsCheck.isChecked()
						|| form.pendAutoDiscountSmsCheck.isChecked()
						|| form.anySmsChecked()
						|| form.arrInstallmentSmsCheck.isChecked()
						|| form.pendDiscountSmsCheck.isChecked()
						|| form.beatThePeakSmsCheck.isChecked()
						|| form.hourlyUsageSmsCheck.isChecked()
						|| form.dailyUsageSmsCheck.isChecked()
						|| form.weeklyUsageSmsCheck.isChecked()
						|| ((form.accountState.getCoopParam35() != 0)
								&& form.accountState.getThirdParam86() == 0
								&& (form.mobileNumberCheck.isChecked() && voiceAlertChecked)))
				&& ((form.providerNames[providerIndex].contains("Select")
						|| form.selectedDeviceId == null || form.selectedDeviceId
							.length() <= 0) && (form.selectedDeviceId == null || form.selectedDeviceId
						.trim().equals("")))) {
			// Reached when an SMS alert, or a voice alert routed to the mobile number, is chosen
			// and all three mobile fields are empty; an empty number satisfies both groups of the
			// condition, so the provider choice does not matter here.
			dialogBuilder.setMessage("Mobile Number: The required field is empty.");
			showAlert();
		} else if (form.thresholdsEnabled
				&& (form.dueDateSmsCheck.isChecked()
						|| form.pastDueDateSmsCheck.isChecked()
						|| form.acctPrflChangeSmsCheck.isChecked()
						|| form.returnCheckSmsCheck.isChecked()
						|| form.payConfirmSmsCheck.isChecked()
						|| form.serviceConnectSmsCheck.isChecked()
						|| form.serviceDisconnectSmsCheck.isChecked()
						|| form.serviceReconnectSmsCheck.isChecked()
						|| form.lowBalThresholdSmsCheck.isChecked()
						|| form.balNUsageSmsCheck.isChecked()
						|| form.meterReadSmsCheck.isChecked()
						|| form.anySmsChecked()
						|| form.pendAutoDiscountSmsCheck.isChecked()
						|| form.arrInstallmentSmsCheck.isChecked()
						|| form.pendDiscountSmsCheck.isChecked()
						|| form.beatThePeakSmsCheck.isChecked()
						|| form.hourlyUsageSmsCheck.isChecked()
						|| form.dailyUsageSmsCheck.isChecked()
						|| form.weeklyUsageSmsCheck.isChecked()
						|| ((form.accountState.getCoopParam35() != 0)
								&& form.accountState.getThirdParam86() == 0
								&& (form.mobileNumberCheck.isChecked() && voiceAlertChecked)))
				&& ((form.providerNames[providerIndex].contains("Select")
						|| form.selectedDeviceId == null || form.selectedDeviceId
							.length() <= 0) && (form.selectedDeviceId == null || form.selectedDeviceId
						.trim().equals("")))) {
			// Same rule for the threshold layout, whose SMS list adds the service, low balance and
			// balance-and-usage boxes.
			dialogBuilder.setMessage("Mobile Number: The required field is empty.");
			showAlert();
		} else if (!(form.selectedDeviceId == null || form.selectedDeviceId
				.length() <= 0)
				&& !validatePhone("mobile")) {
			// Reached when a mobile number was typed but failed validatePhone, which has already
			// shown its alert; this branch only tidies the fields.
			form.mobileField1.requestFocus();

			// Only the exact value "0000000000" is cleared; validatePhone rejects it however it is
			// split, since its area code is either too short or starts with 0.
			if (form.selectedDeviceId.equals("0000000000")) {
				form.mobileField1.setText("");
				form.mobileField2.setText("");
				form.mobileField3.setText("");
			}
			// With the voice settings active, the mobile voice option is unticked and disabled
			// after a failed mobile number.
			if ((form.accountState.getCoopParam35() != 0) && form.accountState.getThirdParam86() == 0) {
				form.mobileNumberCheck.setChecked(false);
				form.mobileNumberCheck.setEnabled(false);
			}

		}

		else if (!form.resourceHelper.isValidPhone(form.selectedProfileId,
				form.selectedDeviceState, form.selectedAlertType)
				&& !form.providerNames[providerIndex].contains("Select")) {
			// A provider is chosen but isValidPhone finds no valid number.
			dialogBuilder.setMessage("Mobile Number: The required field is empty.");
			showAlert();
			form.mobileField1.requestFocus();
		}

		else if (form.resourceHelper.isValidPhone(form.selectedProfileId,
				form.selectedDeviceState, form.selectedAlertType)
				&& form.providerNames[providerIndex].contains("Select")) {
			// isValidPhone finds a valid number but no provider is chosen.
			dialogBuilder
					.setMessage("Mobile Service Provider: Please select provider from the list.");
			showAlert();
			form.mobileField1.requestFocus();
		} else if ((form.dueDateSmsCheck.isChecked()
				|| form.dueDateEmailCheck.isChecked() || form.dueDatePushCheck
					.isChecked()
				|| ((form.accountState.getCoopParam35() != 0)
						&& form.accountState.getThirdParam86() == 0 && form.dueDateVoiceCheck
							.isChecked()))
				&& reminderIndex == 0 && form.dueDateShown) {
			// Any due date channel chosen (voice only when the voice settings apply), with the
			// reminder spinner on position 0 and the due date section shown, needs a day count.
			dialogBuilder.setMessage("Due Date Reminder: Please select number of day(s) before due date.");
			showAlert();
		}

		else if (!form.thresholdsEnabled
				&& (form.dueDateSmsCheck.isChecked()
						|| form.pastDueDateSmsCheck.isChecked()
						|| form.acctPrflChangeSmsCheck.isChecked()
						|| form.returnCheckSmsCheck.isChecked()
						|| form.payConfirmSmsCheck.isChecked()
						|| form.meterReadSmsCheck.isChecked()
						|| form.pendAutoDiscountSmsCheck.isChecked()
						|| form.anySmsChecked()
						|| form.arrInstallmentSmsCheck.isChecked()
						|| form.pendDiscountSmsCheck.isChecked()
						|| form.beatThePeakSmsCheck.isChecked()
						|| form.hourlyUsageSmsCheck.isChecked()
						|| form.dailyUsageSmsCheck.isChecked()
						|| form.weeklyUsageSmsCheck.isChecked()
						|| ((form.accountState.getCoopParam35() != 0)
								&& form.accountState.getThirdParam86() == 0
								&& (form.mobileNumberCheck.isChecked() && voiceAlertChecked)))
				&& ((form.providerNames[providerIndex].contains("Select")
						|| form.selectedDeviceId == null || form.selectedDeviceId
							.length() <= 0) && (form.selectedDeviceId == null || form.selectedDeviceId
						.trim().equals("")))) {
			dialogBuilder.setMessage("Mobile Number: Invalid mobile number.");
			showAlert();
		}

		else if (!form.thresholdsEnabled
				&& (form.dueDateSmsCheck.isChecked()
						|| form.pastDueDateSmsCheck.isChecked()
						|| form.acctPrflChangeSmsCheck.isChecked()
						|| form.returnCheckSmsCheck.isChecked()
						|| form.payConfirmSmsCheck.isChecked()
						|| form.meterReadSmsCheck.isChecked()
						|| form.anySmsChecked()
						|| form.pendAutoDiscountSmsCheck.isChecked()
						|| form.arrInstallmentSmsCheck.isChecked()
						|| form.pendDiscountSmsCheck.isChecked()
						|| form.beatThePeakSmsCheck.isChecked()
						|| form.hourlyUsageSmsCheck.isChecked()
						|| form.dailyUsageSmsCheck.isChecked()
						|| form.weeklyUsageSmsCheck.isChecked()
						|| ((form.accountState.getCoopParam35() != 0)
								&& form.accountState.getThirdParam86() == 0
								&& (form.mobileNumberCheck.isChecked() && voiceAlertChecked)))
				&& (form.providerNames[providerIndex].contains("Select")
						|| form.selectedDeviceId == null || form.selectedDeviceId
						.length() <= 0)) {

			// validatePhone shows its own alert on failure, so the provider message appears only
			// when the number passes and no provider is selected.
			if (!validatePhone("mobile"))
				form.mobileField1.requestFocus();
			else if (form.providerNames[providerIndex].contains("Select")) {
				dialogBuilder
						.setMessage("Mobile Service Provider: Please select provider from the list.");
				showAlert();
			}

		} else if (form.thresholdsEnabled
				&& (form.dueDateSmsCheck.isChecked()
						|| form.pastDueDateSmsCheck.isChecked()
						|| form.acctPrflChangeSmsCheck.isChecked()
						|| form.returnCheckSmsCheck.isChecked()
						|| form.payConfirmSmsCheck.isChecked()
						|| form.serviceConnectSmsCheck.isChecked()
						|| form.serviceDisconnectSmsCheck.isChecked()
						|| form.serviceReconnectSmsCheck.isChecked()
						|| form.lowBalThresholdSmsCheck.isChecked()
						|| form.balNUsageSmsCheck.isChecked()
						|| form.meterReadSmsCheck.isChecked()
						|| form.anySmsChecked()
						|| form.pendAutoDiscountSmsCheck.isChecked()
						|| form.arrInstallmentSmsCheck.isChecked()
						|| form.pendDiscountSmsCheck.isChecked()
						|| form.beatThePeakSmsCheck.isChecked()
						|| form.hourlyUsageSmsCheck.isChecked()
						|| form.dailyUsageSmsCheck.isChecked()
						|| form.weeklyUsageSmsCheck.isChecked()
						|| ((form.accountState.getCoopParam35() != 0)
								&& form.accountState.getThirdParam86() == 0
								&& (form.mobileNumberCheck.isChecked() && voiceAlertChecked)))
				&& (form.providerNames[providerIndex].contains("Select")
						|| form.selectedDeviceId == null || form.selectedDeviceId
						.length() <= 0)) {

			// Threshold-layout twin of the branch above, in the same order: phone first, then
			// provider.
			if (!validatePhone("mobile"))
				form.mobileField1.requestFocus();
			else if (form.providerNames[providerIndex].contains("Select")) {
				dialogBuilder
						.setMessage("Mobile Service Provider: Please select provider from the list.");
				showAlert();
			}

		} else if (!form.thresholdsEnabled
				&& (form.dueDateEmailCheck.isChecked()
						|| form.pastDueDateEmailCheck.isChecked()
						|| form.acctPrflChangeEmailCheck.isChecked()
						|| form.returnCheckEmailCheck.isChecked()
						|| form.payConfirmEmailCheck.isChecked()
						|| form.meterReadEmailCheck.isChecked()
						|| form.pendAutoDiscountEmailCheck.isChecked()
						|| form.anyEmailChecked()
						|| form.arrInstallmentEmailCheck.isChecked()
						|| form.outageDeclareEmailCheck.isChecked()
						|| form.outageRestoreEmailCheck.isChecked()
						|| form.estTimeRestorationEmailCheck.isChecked()
						|| form.beatThePeakEmailCheck.isChecked()
						|| form.hourlyUsageEmailCheck.isChecked()
						|| form.dailyUsageEmailCheck.isChecked()
						|| form.weeklyUsageEmailCheck.isChecked()
						|| form.enhancedOutageEmailCheck.isChecked() || form.pendDiscountEmailCheck
							.isChecked()) && form.selectedProfileName.length() <= 0) {
			// Any e-mail alert chosen with an empty e-mail field; the format was already checked
			// at the start of the chain when the field had text.
			dialogBuilder.setMessage("E-mail Address: The required field is empty.");
			showAlert();
			form.emailAddField.requestFocus();
		} else if (form.thresholdsEnabled
				&& (form.dueDateEmailCheck.isChecked()
						|| form.pastDueDateEmailCheck.isChecked()
						|| form.acctPrflChangeEmailCheck.isChecked()
						|| form.returnCheckEmailCheck.isChecked()
						|| form.payConfirmEmailCheck.isChecked()
						|| form.serviceConnectEmailCheck.isChecked()
						|| form.serviceDisconnectEmailCheck.isChecked()
						|| form.serviceReconnectEmailCheck.isChecked()
						|| form.lowBalThresholdEmailCheck.isChecked()
						|| form.balNUsageEmailCheck.isChecked()
						|| form.meterReadEmailCheck.isChecked()
						|| form.anyEmailChecked()
						|| form.pendAutoDiscountEmailCheck.isChecked()
						|| form.arrInstallmentEmailCheck.isChecked()
						|| form.beatThePeakEmailCheck.isChecked()
						|| form.hourlyUsageEmailCheck.isChecked()
						|| form.dailyUsageEmailCheck.isChecked()
						|| form.weeklyUsageEmailCheck.isChecked()
						|| form.outageDeclareEmailCheck.isChecked()
						|| form.outageRestoreEmailCheck.isChecked()
						|| form.estTimeRestorationEmailCheck.isChecked()
						|| form.enhancedOutageEmailCheck.isChecked() || form.pendDiscountEmailCheck
							.isChecked()) && form.selectedProfileName.length() <= 0) {
			// Threshold-layout version, whose e-mail list adds the service, low balance and
			// balance-and-usage boxes.
			dialogBuilder.setMessage("E-mail Address: The required field is empty.");
			showAlert();
			form.emailAddField.requestFocus();
		} else if ((form.accountState.getCoopParam35() != 0)
				&& form.accountState.getThirdParam86() == 0
				&& (form.homeField1.getText().toString()
						+ form.homeField2.getText().toString() + form.homeField3
							.getText().toString()).length() > 0
				&& !validatePhone("home")) {

			// Reached when any home digits were typed under the voice settings and
			// validatePhone("home") failed and alerted; "0000000000" is cleared, as for the mobile
			// fields.
			if ((form.homeField1.getText().toString()
					+ form.homeField2.getText().toString() + form.homeField3
						.getText().toString()).equals("0000000000")) {
				form.homeField1.setText("");
				form.homeField2.setText("");
				form.homeField3.setText("");
			}
			form.homeField1.requestFocus();

			// The home voice option is unticked and disabled, in the same way as after a failed
			// mobile number.
			if ((form.accountState.getCoopParam35() != 0) && form.accountState.getThirdParam86() == 0) {
				form.homeNumberCheck.setChecked(false);
				form.homeNumberCheck.setEnabled(false);
			}

		} else if ((form.accountState.getCoopParam35() != 0)
				&& form.accountState.getThirdParam86() == 0 && voiceAlertChecked
				&& form.selectedDeviceId.length() <= 0
				&& (form.homeField1.getText().toString()
						+ form.homeField2.getText().toString() + form.homeField3
							.getText().toString()).length() <= 0) {
			// Voice alerts chosen with both the mobile and the home fields empty leave no
			// telephone for them.
			dialogBuilder.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
			showAlert();
		} else if ((form.accountState.getCoopParam35() != 0)
				&& form.accountState.getThirdParam86() == 0
				&& voiceAlertChecked
				&& (!form.mobileNumberCheck.isChecked() && !form.homeNumberCheck
						.isChecked())) {
			// Numbers exist, but neither the mobile nor the home voice option is ticked.
			dialogBuilder.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
			showAlert();
		} else if (!(thresholdAmt >= -999999999.99 && thresholdAmt <= 999999999.99)) {
			// "1,000,000,000" parses to 1.0E9, which is above 999999999.99 and is rejected, while
			// "-5,000.25" passes.
			dialogBuilder.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
			showAlert();
		}  else if (form.installmentSpinnerSet
				&& form.installmentDaysSpinner.getSelectedItemPosition() <= 0
				&& (form.arrInstallmentSmsCheck.isChecked()
						|| form.arrInstallmentEmailCheck.isChecked()
						|| form.arrInstallmentPushCheck.isChecked() || (form.accountState
						.getCoopParam35() != 0)
						&& form.accountState.getThirdParam86() == 0
						&& form.arrInstallmentVoiceCheck.isChecked())) {
			// Spinner position 0, or -1 when nothing is selected, fails when any installment alert
			// is chosen, but only while installmentSpinnerSet is true.
			dialogBuilder.setMessage("Arrangement Installment Due: Please select number of day(s) before due date.");
			showAlert();
		} else if (validate != null) {

			// The threshold message from validateThresholds goes through DialogHelper rather than
			// dialogBuilder.
			DialogHelper messageDialog = new DialogHelper();
			messageDialog.showMessageDialog(form.getActivity(), validate);
		} else

		{
			// Reached only when every rule above passes; the task receives the form, whose fields
			// now hold the snapshot taken at the start of the click.
			new SubscriptionUpdateTask(form).execute(new Long[] { 0L });
		}

	}

}
