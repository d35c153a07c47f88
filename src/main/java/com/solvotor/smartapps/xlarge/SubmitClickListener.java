/*
 * Validates the alert-subscription form on a click and, only when every check passes, starts a
 * SubscriptionUpdateTask for the MyAlert_xlarge activity. onClick first copies field text into the
 * activity's saved* and pendingTitle fields, then tests one rule after another. The first rule
 * that fails puts its message on the shared dialogBuilder and shows it through showErrorDialog,
 * and no later rule in the chain runs. validateNumber splits a mobile or home number into its
 * three parts and shows its own error dialog on rejection, so callers only move focus or reset
 * fields. The activity's thresholdActive flag decides which set of alert checkboxes each rule
 * counts.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps no state of its own beyond the activity and the dialog builder set at construction.
 */
class SubmitClickListener implements View.OnClickListener {

	/**
	 * The same builder serves every error, so each failing rule replaces the message left by the
	 * one before it.
	 */
	SubmitClickListener(MyAlert_xlarge myAlert_xlarge,
			AlertDialog.Builder builder) {
		this.alert = myAlert_xlarge;
		this.dialogBuilder = builder;
	}

	@Override
	public void onClick(View v) {
		// Most later rules read these copies rather than the widgets. savedAccount is the e-mail
		// text, savedPhone, savedRegion and savedProfile are the three mobile-number parts in
		// field order, and pendingTitle is the low-balance threshold text.
		alert.savedAccount = alert.emailField.getText().toString();
		alert.savedPhone = alert.mobile1Field.getText().toString();
		alert.savedRegion = alert.mobile2Field.getText().toString();
		alert.savedProfile = alert.mobile3Field.getText().toString();
		alert.pendingTitle = alert.lowBalThresholdField.getText().toString();
		// Built from the application context; here it is used only for isValidPhone on the three
		// mobile parts.
		AppUtils validator = new AppUtils(alert.getApplicationContext());

		// formatThreshold runs for every id in thresholdRowIds before validateThresholds, so
		// validation sees the rows after that pass. An empty list goes straight to validation.
		for (int s = 0; s < alert.thresholdRowIds.size(); s++) {
			alert.formatThreshold(((Integer) alert.thresholdRowIds.get(s)).intValue());
		}

		// A null result means the thresholds are acceptable. A non-null message is held until
		// every field rule below has passed, and is then shown instead of submitting.
		String _thresholdMsg = alert.validateThresholds();
		double thresholdAmt = 0.0;

		// Commas are stripped before parsing, so "1,250.75" becomes 1250.75, and text that
		// Double.parseDouble rejects throws NumberFormatException out of onClick. An empty field
		// stores "0.00" in pendingTitle and leaves thresholdAmt at 0.0, which passes the later
		// range check.
		if (alert.pendingTitle.length() > 0) {
			String threshold = alert.pendingTitle;
			thresholdAmt = Double.parseDouble(threshold.replace(",", ""));
		} else {
			alert.pendingTitle = "0.00";
		}

		// True when voice alerts are available and at least one visible voice option is checked
		boolean hasVoiceSelection = false;
		// Both branches require getCoopParam35() non-zero and getThirdParam86() zero, the same
		// gate that guards every voice and home-phone rule below. A box counts only when its
		// visibility is not GONE, so a checked INVISIBLE box still counts, while
		// hasVoiceAlertChecked() counts without any visibility test. This branch leaves out the
		// service connect, disconnect and reconnect, low-balance and balance-and-usage voice
		// options.
		if (!alert.thresholdActive) {
			hasVoiceSelection = alert.sessionManager.getCoopParam35() != 0
					&& alert.sessionManager.getThirdParam86() == 0
					&& ((alert.dueDateVoiceCheck.getVisibility() != View.GONE && alert.dueDateVoiceCheck
							.isChecked())
							|| (alert.pastDueDateVoiceCheck.getVisibility() != View.GONE && alert.pastDueDateVoiceCheck
									.isChecked())
							|| (alert.acctChangeVoiceCheck.getVisibility() != View.GONE && alert.acctChangeVoiceCheck
									.isChecked())
							|| (alert.returnCheckVoiceCheck.getVisibility() != View.GONE && alert.returnCheckVoiceCheck
									.isChecked())
							|| (alert.payConfirmVoiceCheck.getVisibility() != View.GONE && alert.payConfirmVoiceCheck
									.isChecked())
							|| (alert.meterReadVoiceCheck.getVisibility() != View.GONE && alert.meterReadVoiceCheck
									.isChecked())
							|| (alert.pendAutoDiscntVoiceCheck.getVisibility() != View.GONE && alert.pendAutoDiscntVoiceCheck
									.isChecked())
							|| alert.hasVoiceAlertChecked()
							|| (alert.arrInstallmentVoiceCheck.getVisibility() != View.GONE && alert.arrInstallmentVoiceCheck
									.isChecked())
							|| (alert.outageDeclareVoiceCheck.getVisibility() != View.GONE && alert.outageDeclareVoiceCheck
									.isChecked())
							|| (alert.outageRestoreVoiceCheck.getVisibility() != View.GONE && alert.outageRestoreVoiceCheck
									.isChecked())
							|| (alert.estRestorationVoiceCheck.getVisibility() != View.GONE && alert.estRestorationVoiceCheck
									.isChecked())
							|| (alert.enhancedOutageVoiceCheck.getVisibility() != View.GONE && alert.enhancedOutageVoiceCheck
									.isChecked())
							|| (alert.pendDiscntVoiceCheck.getVisibility() != View.GONE && alert.pendDiscntVoiceCheck
									.isChecked())
							|| (alert.beatPeakVoiceCheck.getVisibility() != View.GONE && alert.beatPeakVoiceCheck
									.isChecked())
							|| (alert.hourlyUsageVoiceCheck.getVisibility() != View.GONE && alert.hourlyUsageVoiceCheck
									.isChecked())
							|| (alert.dailyUsageVoiceCheck.getVisibility() != View.GONE && alert.dailyUsageVoiceCheck
									.isChecked())
							|| (alert.weeklyUsageVoiceCheck.getVisibility() != View.GONE && alert.weeklyUsageVoiceCheck
									.isChecked()));
		} else {
			// With thresholdActive set, those five voice options join the counted set.
			hasVoiceSelection = alert.sessionManager.getCoopParam35() != 0
					&& alert.sessionManager.getThirdParam86() == 0
					&& ((alert.dueDateVoiceCheck.getVisibility() != View.GONE && alert.dueDateVoiceCheck
							.isChecked())
							|| (alert.pastDueDateVoiceCheck.getVisibility() != View.GONE && alert.pastDueDateVoiceCheck
									.isChecked())
							|| (alert.acctChangeVoiceCheck.getVisibility() != View.GONE && alert.acctChangeVoiceCheck
									.isChecked())
							|| (alert.returnCheckVoiceCheck.getVisibility() != View.GONE && alert.returnCheckVoiceCheck
									.isChecked())
							|| (alert.payConfirmVoiceCheck.getVisibility() != View.GONE && alert.payConfirmVoiceCheck
									.isChecked())
							|| (alert.serviceConnectVoiceCheck.getVisibility() != View.GONE && alert.serviceConnectVoiceCheck
									.isChecked())
							|| (alert.serviceDisconnectVoiceCheck
									.getVisibility() != View.GONE && alert.serviceDisconnectVoiceCheck
									.isChecked())
							|| (alert.serviceReconnectVoiceCheck
									.getVisibility() != View.GONE && alert.serviceReconnectVoiceCheck
									.isChecked())
							|| (alert.lowBalVoiceCheck.getVisibility() != View.GONE && alert.lowBalVoiceCheck
									.isChecked())
							|| (alert.balNUsageVoiceCheck.getVisibility() != View.GONE && alert.balNUsageVoiceCheck
									.isChecked())
							|| (alert.meterReadVoiceCheck.getVisibility() != View.GONE && alert.meterReadVoiceCheck
									.isChecked())
							|| alert.hasVoiceAlertChecked()
							|| (alert.pendAutoDiscntVoiceCheck.getVisibility() != View.GONE && alert.pendAutoDiscntVoiceCheck
									.isChecked())
							|| (alert.arrInstallmentVoiceCheck.getVisibility() != View.GONE && alert.arrInstallmentVoiceCheck
									.isChecked())
							|| (alert.outageDeclareVoiceCheck.getVisibility() != View.GONE && alert.outageDeclareVoiceCheck
									.isChecked())
							|| (alert.outageRestoreVoiceCheck.getVisibility() != View.GONE && alert.outageRestoreVoiceCheck
									.isChecked())
							|| (alert.estRestorationVoiceCheck.getVisibility() != View.GONE && alert.estRestorationVoiceCheck
									.isChecked())
							|| (alert.enhancedOutageVoiceCheck.getVisibility() != View.GONE && alert.enhancedOutageVoiceCheck
									.isChecked())
							|| (alert.pendDiscntVoiceCheck.getVisibility() != View.GONE && alert.pendDiscntVoiceCheck
									.isChecked())
							|| (alert.beatPeakVoiceCheck.getVisibility() != View.GONE && alert.beatPeakVoiceCheck
									.isChecked())
							|| (alert.hourlyUsageVoiceCheck.getVisibility() != View.GONE && alert.hourlyUsageVoiceCheck
									.isChecked())
							|| (alert.dailyUsageVoiceCheck.getVisibility() != View.GONE && alert.dailyUsageVoiceCheck
									.isChecked())
							|| (alert.weeklyUsageVoiceCheck.getVisibility() != View.GONE && alert.weeklyUsageVoiceCheck
									.isChecked()));
		}

		// savedEmail is the three mobile parts joined without separators: parts of 3, 3 and 4
		// digits give a 10-character string, and three empty fields give "".
		alert.savedEmail = alert.savedPhone + alert.savedRegion
				+ alert.savedProfile;
		// Both spinners are read by position. provider indexes providerNames, where an entry
		// containing "Select" means no provider was chosen, and a remindDays of 0 means no
		// reminder day count was picked.
		Integer provider = alert.phoneSuffixSpinner.getSelectedItemPosition();

		Integer remindDays = alert.remindSpinner.getSelectedItemPosition();

		Pattern pattern;
		Matcher mat;
		boolean checkEmail;
		String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
		pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
		mat = pattern.matcher(alert.savedAccount);
		checkEmail = mat.matches();
		// An empty e-mail passes here; whether an address is required is decided later by the
		// e-mail-alert rules.
		if ((alert.savedAccount.length() > 0) && (!checkEmail)) {
			dialogBuilder
					.setMessage("E-mail Address: Invalid e-mail address format.");
			showErrorDialog();
			alert.emailField.requestFocus();
		} else {
			// Mobile number required, thresholdActive clear: some text alert is checked (or a
			// voice option is counted with mobileCheck on), and the joined number is blank after
			// trimming. The middle clause also needs an unselected provider or an empty number, so
			// a number made only of spaces passes this rule once a provider is chosen.
			if (!alert.thresholdActive
					&& (alert.dueDateTextCheck.isChecked()
							|| alert.pastDueDateTextCheck.isChecked()
							|| alert.acctChangeTextCheck.isChecked()
							|| alert.returnCheckTextCheck.isChecked()
							|| alert.payConfirmTextCheck.isChecked()
							|| alert.meterReadTextCheck.isChecked()
							|| alert.pendAutoDiscntTextCheck.isChecked()
							|| alert.hasTextAlertChecked()
							|| alert.arrInstallmentTextCheck.isChecked()
							|| alert.pendDiscntTextCheck.isChecked()
							|| alert.beatPeakTextCheck.isChecked()
							|| alert.hourlyUsageTextCheck.isChecked()
							|| alert.dailyUsageTextCheck.isChecked()
							|| alert.weeklyUsageTextCheck.isChecked()
							|| (alert.sessionManager.getCoopParam35() != 0
									&& alert.sessionManager.getThirdParam86() == 0
									&& alert.mobileCheck.isChecked() && hasVoiceSelection))
					&& (alert.providerNames[provider].contains("Select") || (alert.savedEmail == null || alert.savedEmail
							.length() <= 0))
					&& (alert.savedEmail == null || alert.savedEmail.trim()
							.equals(""))) {
				dialogBuilder
						.setMessage("Mobile Number: The required field is empty.");
				showErrorDialog();
			} else {
				// Same rule when thresholdActive is set, whose text set adds service connect,
				// disconnect and reconnect, low balance and balance-and-usage.
				if (alert.thresholdActive
						&& (alert.dueDateTextCheck.isChecked()
								|| alert.pastDueDateTextCheck.isChecked()
								|| alert.acctChangeTextCheck.isChecked()
								|| alert.returnCheckTextCheck.isChecked()
								|| alert.payConfirmTextCheck.isChecked()
								|| alert.serviceConnectTextCheck.isChecked()
								|| alert.serviceDisconnectTextCheck.isChecked()
								|| alert.serviceReconnectTextCheck.isChecked()
								|| alert.lowBalTextCheck.isChecked()
								|| alert.balNUsageTextCheck.isChecked()
								|| alert.meterReadTextCheck.isChecked()
								|| alert.hasTextAlertChecked()
								|| alert.pendAutoDiscntTextCheck.isChecked()
								|| alert.arrInstallmentTextCheck.isChecked()
								|| alert.pendDiscntTextCheck.isChecked()
								|| alert.beatPeakTextCheck.isChecked()
								|| alert.hourlyUsageTextCheck.isChecked()
								|| alert.dailyUsageTextCheck.isChecked()
								|| alert.weeklyUsageTextCheck.isChecked()
								|| (alert.sessionManager.getCoopParam35() != 0
										&& alert.sessionManager.getThirdParam86() == 0
										&& alert.mobileCheck.isChecked() && hasVoiceSelection))
						&& (alert.providerNames[provider].contains("Select") || (alert.savedEmail == null || alert.savedEmail
								.length() <= 0))
						&& (alert.savedEmail == null || alert.savedEmail.trim()
								.equals(""))) {
					dialogBuilder
							.setMessage("Mobile Number: The required field is empty.");
					showErrorDialog();
				} else {
					// A non-empty mobile number goes through validateNumber, which shows its own
					// error. This branch then puts focus on the first part and clears all three
					// parts when they join to exactly "0000000000". Behind the voice gate it also
					// unchecks and disables mobileCheck. No submission follows on this path.
					if ((alert.savedEmail != null) && (alert.savedEmail.length() > 0)
							&& (!validateNumber("mobile"))) {
						alert.mobile1Field.requestFocus();

						if (alert.savedEmail.equals("0000000000")) {
							alert.mobile1Field.setText("");
							alert.mobile2Field.setText("");
							alert.mobile3Field.setText("");
						}

						if (alert.sessionManager.getCoopParam35() != 0
								&& alert.sessionManager.getThirdParam86() == 0) {
							alert.mobileCheck.setChecked(false);
							alert.mobileCheck.setEnabled(false);
						}
					} else {
						// The two isValidPhone tests split on the provider choice: an invalid
						// number with a provider selected reports an empty field, and a valid
						// number with no provider asks for a provider.
						if (!validator.isValidPhone(alert.savedPhone,
								alert.savedRegion, alert.savedProfile)
								&& (!alert.providerNames[provider]
										.contains("Select"))) {
							dialogBuilder
									.setMessage("Mobile Number: The required field is empty.");
							showErrorDialog();
							alert.mobile1Field.requestFocus();

						} else {
							if (validator.isValidPhone(alert.savedPhone,
									alert.savedRegion, alert.savedProfile)
									&& alert.providerNames[provider]
											.contains("Select")) {
								dialogBuilder
										.setMessage("Mobile Service Provider: Please select provider from the list.");
								showErrorDialog();
								alert.mobile1Field.requestFocus();
							} else {
								// Due-date reminder: some due-date channel is checked (voice only
								// behind the voice gate), the day spinner is at position 0 and
								// dueDateShown is true. With dueDateShown false the spinner is
								// never required.
								if ((alert.dueDateTextCheck.isChecked()
										|| alert.dueDateEmailCheck.isChecked()
										|| alert.dueDateSmartphoneCheck
												.isChecked() || (alert.sessionManager
										.getCoopParam35() != 0
										&& alert.sessionManager.getThirdParam86() == 0
										&& alert.dueDateVoiceCheck.isChecked()))
										&& (remindDays == 0) && alert.dueDateShown) {
									dialogBuilder
											.setMessage("Due Date Reminder: Please select number of day(s) before due date.");
									showErrorDialog();
								} else {
									if (!alert.thresholdActive
											&& (alert.dueDateTextCheck
													.isChecked()
													|| alert.pastDueDateTextCheck
															.isChecked()
													|| alert.acctChangeTextCheck
															.isChecked()
													|| alert.returnCheckTextCheck
															.isChecked()
													|| alert.payConfirmTextCheck
															.isChecked()
													|| alert.meterReadTextCheck
															.isChecked()
													|| alert.pendAutoDiscntTextCheck
															.isChecked()
													|| alert.hasTextAlertChecked()
													|| alert.arrInstallmentTextCheck
															.isChecked()
													|| alert.pendDiscntTextCheck
															.isChecked()
													|| alert.beatPeakTextCheck
															.isChecked()
													|| alert.hourlyUsageTextCheck
															.isChecked()
													|| alert.dailyUsageTextCheck
															.isChecked()
													|| alert.weeklyUsageTextCheck
															.isChecked()
													|| (alert.sessionManager
															.getCoopParam35() != 0
															&& alert.sessionManager
																	.getThirdParam86() == 0
															&& alert.mobileCheck
																	.isChecked() && hasVoiceSelection))
											&& (alert.providerNames[provider]
													.contains("Select") || (alert.savedEmail == null || alert.savedEmail
													.length() <= 0))
											&& (alert.savedEmail == null || alert.savedEmail
													.trim().equals(""))) {
										dialogBuilder
												.setMessage("Mobile Number: Invalid mobile number.");
										showErrorDialog();
									} else {
										// Taken when a text alert or a counted mobile voice option
										// is selected and either no provider is chosen or the
										// number is empty. validateNumber reports a bad number
										// itself; otherwise a missing provider gets its own
										// message. Neither outcome submits.
										if (!alert.thresholdActive
												&& (alert.dueDateTextCheck
														.isChecked()
														|| alert.pastDueDateTextCheck
																.isChecked()
														|| alert.acctChangeTextCheck
																.isChecked()
														|| alert.returnCheckTextCheck
																.isChecked()
														|| alert.payConfirmTextCheck
																.isChecked()
														|| alert.meterReadTextCheck
																.isChecked()
														|| alert.hasTextAlertChecked()
														|| alert.pendAutoDiscntTextCheck
																.isChecked()
														|| alert.arrInstallmentTextCheck
																.isChecked()
														|| alert.pendDiscntTextCheck
																.isChecked()
														|| alert.beatPeakTextCheck
																.isChecked()
														|| alert.hourlyUsageTextCheck
																.isChecked()
														|| alert.dailyUsageTextCheck
																.isChecked()
														|| alert.weeklyUsageTextCheck
																.isChecked()
														|| (alert.sessionManager
																.getCoopParam35() != 0
																&& alert.sessionManager
																		.getThirdParam86() == 0
																&& alert.mobileCheck
																		.isChecked() && hasVoiceSelection))
												&& (alert.providerNames[provider]
														.contains("Select") || (alert.savedEmail == null || alert.savedEmail
														.length() <= 0))) {
											if (!validateNumber("mobile")) {
												alert.mobile1Field
														.requestFocus();
											} else {

												if (alert.providerNames[provider]
														.contains("Select")) {
													dialogBuilder
															.setMessage("Mobile Service Provider: Please select provider from the list.");
													showErrorDialog();
												}
											}
										} else {
											// thresholdActive counterpart of the previous rule,
											// using the wider text set; it likewise never submits.
											if (alert.thresholdActive
													&& (alert.dueDateTextCheck
															.isChecked()
															|| alert.pastDueDateTextCheck
																	.isChecked()
															|| alert.acctChangeTextCheck
																	.isChecked()
															|| alert.returnCheckTextCheck
																	.isChecked()
															|| alert.payConfirmTextCheck
																	.isChecked()
															|| alert.serviceConnectTextCheck
																	.isChecked()
															|| alert.serviceDisconnectTextCheck
																	.isChecked()
															|| alert.serviceReconnectTextCheck
																	.isChecked()
															|| alert.lowBalTextCheck
																	.isChecked()
															|| alert.balNUsageTextCheck
																	.isChecked()
															|| alert.meterReadTextCheck
																	.isChecked()
															|| alert.hasTextAlertChecked()
															|| alert.pendAutoDiscntTextCheck
																	.isChecked()
															|| alert.arrInstallmentTextCheck
																	.isChecked()
															|| alert.pendDiscntTextCheck
																	.isChecked()
															|| alert.beatPeakTextCheck
																	.isChecked()
															|| alert.hourlyUsageTextCheck
																	.isChecked()
															|| alert.dailyUsageTextCheck
																	.isChecked()
															|| alert.weeklyUsageTextCheck
																	.isChecked() || (alert.sessionManager
															.getCoopParam35() != 0
															&& alert.sessionManager
																	.getThirdParam86() == 0
															&& alert.mobileCheck
																	.isChecked() && hasVoiceSelection))
													&& (alert.providerNames[provider]
															.contains("Select") || (alert.savedEmail == null || alert.savedEmail
															.length() <= 0))) {
												if (!validateNumber("mobile")) {
													alert.mobile1Field
															.requestFocus();
												} else {

													if (alert.providerNames[provider]
															.contains("Select")) {
														dialogBuilder
																.setMessage("Mobile Service Provider: Please select provider from the list.");
														showErrorDialog();
													}
												}
											} else {
												// E-mail required: some e-mail alert channel is
												// checked while savedAccount is empty, and focus
												// then moves to the e-mail field. Unlike the text
												// sets, the e-mail sets include the four outage
												// options.
												if (!alert.thresholdActive
														&& (alert.dueDateEmailCheck
																.isChecked()
																|| alert.pastDueDateEmailCheck
																		.isChecked()
																|| alert.acctChangeEmailCheck
																		.isChecked()
																|| alert.returnCheckEmailCheck
																		.isChecked()
																|| alert.payConfirmEmailCheck
																		.isChecked()
																|| alert.meterReadEmailCheck
																		.isChecked()
																|| alert.pendAutoDiscntEmailCheck
																		.isChecked()
																|| alert.hasEmailAlertChecked()
																|| alert.arrInstallmentEmailCheck
																		.isChecked()
																|| alert.outageDeclareEmailCheck
																		.isChecked()
																|| alert.outageRestoreEmailCheck
																		.isChecked()
																|| alert.estRestorationEmailCheck
																		.isChecked()
																|| alert.enhancedOutageEmailCheck
																		.isChecked()
																|| alert.pendDiscntEmailCheck
																		.isChecked()
																|| alert.beatPeakEmailCheck
																		.isChecked()
																|| alert.hourlyUsageEmailCheck
																		.isChecked()
																|| alert.dailyUsageEmailCheck
																		.isChecked() || alert.weeklyUsageEmailCheck
																.isChecked())
														&& (alert.savedAccount.length() <= 0)) {
													dialogBuilder
															.setMessage("E-mail Address: The required field is empty.");
													showErrorDialog();
													alert.emailField
															.requestFocus();
												} else {
													// thresholdActive counterpart, adding the service
													// connect, disconnect and reconnect, low-balance and
													// balance-and-usage e-mail options.
													if (alert.thresholdActive
															&& (alert.dueDateEmailCheck
																	.isChecked()
																	|| alert.pastDueDateEmailCheck
																			.isChecked()
																	|| alert.acctChangeEmailCheck
																			.isChecked()
																	|| alert.returnCheckEmailCheck
																			.isChecked()
																	|| alert.payConfirmEmailCheck
																			.isChecked()
																	|| alert.serviceConnectEmailCheck
																			.isChecked()
																	|| alert.serviceDisconnectEmailCheck
																			.isChecked()
																	|| alert.serviceReconnectEmailCheck
																			.isChecked()
																	|| alert.lowBalEmailCheck
																			.isChecked()
																	|| alert.balNUsageEmailCheck
																			.isChecked()
																	|| alert.meterReadEmailCheck
																			.isChecked()
																	|| alert.hasEmailAlertChecked()
																	|| alert.pendAutoDiscntEmailCheck
																			.isChecked()
																	|| alert.arrInstallmentEmailCheck
																			.isChecked()
																	|| alert.outageDeclareEmailCheck
																			.isChecked()
																	|| alert.outageRestoreEmailCheck
																			.isChecked()
																	|| alert.estRestorationEmailCheck
																			.isChecked()
																	|| alert.enhancedOutageEmailCheck
																			.isChecked()
																	|| alert.pendDiscntEmailCheck
																			.isChecked()
																	|| alert.beatPeakEmailCheck
																			.isChecked()
																	|| alert.hourlyUsageEmailCheck
																			.isChecked()
																	|| alert.dailyUsageEmailCheck
																			.isChecked() || alert.weeklyUsageEmailCheck
																	.isChecked())
															&& (alert.savedAccount
																	.length() <= 0)) {
														dialogBuilder
																.setMessage("E-mail Address: The required field is empty.");
														showErrorDialog();
														alert.emailField
																.requestFocus();
													} else {
														// The home number is joined from its three fields.
														// It is validated only behind the voice gate, and
														// only when at least one part holds text.
														String home = alert.home1Field
																.getText()
																.toString()
																+ alert.home2Field
																		.getText()
																		.toString()
																+ alert.home3Field
																		.getText()
																		.toString();
														if (alert.sessionManager
																.getCoopParam35() != 0
																&& alert.sessionManager
																		.getThirdParam86() == 0
																&& home.length() > 0) {

															// On rejection the same reset as for the mobile
															// number applies: ten zeros clear all three parts,
															// focus goes to the first part, and homeCheck is
															// unchecked and disabled, so no submission follows.
															if (!validateNumber("home")) {
																if (home.equals("0000000000")) {
																	alert.home1Field
																			.setText("");
																	alert.home2Field
																			.setText("");
																	alert.home3Field
																			.setText("");
																}
																alert.home1Field
																		.requestFocus();

																if (alert.sessionManager.getCoopParam35() != 0
																		&& alert.sessionManager.getThirdParam86() == 0) {
																	alert.homeCheck
																			.setChecked(false);
																	alert.homeCheck
																			.setEnabled(false);
																}
															} else {
																String home1 = alert.home1Field
																		.getText()
																		.toString()
																		+ alert.home2Field
																				.getText()
																				.toString()
																		+ alert.home3Field
																				.getText()
																				.toString();
																if (alert.sessionManager
																		.getCoopParam35() != 0
																		&& alert.sessionManager
																				.getThirdParam86() == 0
																		&& hasVoiceSelection
																		&& (alert.savedEmail
																				.length() <= 0)
																		&& (home1
																				.length() <= 0)) {
																	dialogBuilder
																			.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
																	showErrorDialog();
																} else {
																	// When any counted voice option is selected but
																	// neither mobileCheck nor homeCheck is checked,
																	// submission stops with the voice-phone message.
																	if (alert.sessionManager
																			.getCoopParam35() != 0
																			&& alert.sessionManager
																					.getThirdParam86() == 0
																			&& hasVoiceSelection
																			&& (!alert.mobileCheck
																					.isChecked())
																			&& (!alert.homeCheck
																					.isChecked())) {
																		dialogBuilder
																				.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
																		showErrorDialog();
																	} else {
																		// 0.9999999999e9 equals 999999999.9, so the accepted
																		// range is -999999999.9 to 999999999.9 inclusive;
																		// for example, 999999999.95 is rejected.
																		if ((thresholdAmt < -(0.9999999999e9))
																				|| (thresholdAmt > 0.9999999999e9)) {
																			dialogBuilder
																					.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
																			showErrorDialog();
																		} else {
																			// A spinner position of 0 or below, including -1
																			// when nothing is selected, counts as no day count.
																			// This matters only when hasInstallmentDays is set
																			// and some installment channel is checked.
																			if (alert.hasInstallmentDays
																					&& alert.installmentDaysSpinner
																							.getSelectedItemPosition() <= 0
																					&& (alert.arrInstallmentTextCheck
																							.isChecked()
																							|| alert.arrInstallmentEmailCheck
																									.isChecked()
																							|| alert.arrInstallmentSmartphoneCheck
																									.isChecked() || (alert.sessionManager
																							.getCoopParam35() != 0
																							&& alert.sessionManager
																									.getThirdParam86() == 0
																							&& alert.arrInstallmentVoiceCheck
																									.isChecked()))) {
																				dialogBuilder
																						.setMessage("Arrangement Installment Due: Please select number of day(s) before due date.");
																				showErrorDialog();
																			} else {
																				// The held threshold message is checked last, after
																				// every field rule. Only when it is null is a
																				// SubscriptionUpdateTask created for the activity
																				// and executed with 0L.
																				if (_thresholdMsg != null) {
																					DialogHelper helper = new DialogHelper();
																					helper.showMessageDialog(
																							alert,
																							_thresholdMsg);
																				} else {
																					new SubscriptionUpdateTask(
																							alert)
																							.execute(0L);
																				}
																			}
																		}
																	}
																}
															}
														} else {
															// Taken when the home number is empty or the voice
															// gate is off. It repeats the voice-phone,
															// threshold-range, installment and submission steps
															// without validating a home number.
															if (alert.sessionManager
																	.getCoopParam35() != 0
																	&& alert.sessionManager
																			.getThirdParam86() == 0
																	&& hasVoiceSelection
																	&& alert.savedEmail
																			.length() <= 0
																	&& home
																			.length() <= 0) {
																dialogBuilder
																		.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
																showErrorDialog();
															} else {
																// Even with an empty home number, a counted voice
																// option still needs mobileCheck or homeCheck
																// ticked.
																if (alert.sessionManager
																		.getCoopParam35() != 0
																		&& alert.sessionManager
																				.getThirdParam86() == 0
																		&& hasVoiceSelection
																		&& (!alert.mobileCheck
																				.isChecked())
																		&& (!alert.homeCheck
																				.isChecked())) {
																	dialogBuilder
																			.setMessage("Use for Voice Alerts: At least one telephone from Home or Mobile must be checked to enable Voice Alert.");
																	showErrorDialog();
																} else {
																	// Same bounds as above: anything outside
																	// -999999999.9 to 999999999.9 stops here.
																	if ((thresholdAmt < -(0.9999999999e9))
																			|| (thresholdAmt > 0.9999999999e9)) {
																		dialogBuilder
																				.setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
																		showErrorDialog();
																	} else {
																		if (alert.hasInstallmentDays
																				&& alert.installmentDaysSpinner
																						.getSelectedItemPosition() <= 0
																				&& (alert.arrInstallmentTextCheck
																						.isChecked()
																						|| alert.arrInstallmentEmailCheck
																								.isChecked()
																						|| alert.arrInstallmentSmartphoneCheck
																								.isChecked() || (alert.sessionManager
																						.getCoopParam35() != 0
																						&& alert.sessionManager
																								.getThirdParam86() == 0
																						&& alert.arrInstallmentVoiceCheck
																								.isChecked()))) {
																			dialogBuilder
																					.setMessage("Arrangement Installment Due: Please select number of day(s) before due date.");
																			showErrorDialog();
																		} else {
																			// As above, a pending threshold message replaces the
																			// submission, and the task starts only when it is
																			// null.
																			if (_thresholdMsg != null) {
																				DialogHelper helper = new DialogHelper();
																				helper.showMessageDialog(
																						alert,
																						_thresholdMsg);
																			} else {
																				new SubscriptionUpdateTask(
																						alert)
																						.execute(0L);
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Runs after every outcome, error dialog or submission alike, asking the window to keep
		// the soft keyboard hidden.
		alert.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Callers must set the message first. Each call re-attaches an OK button with a no-op listener
	 * and shows a new dialog from the shared builder, which carries whatever message was set last.
	 */
	private void showErrorDialog() {
		dialogBuilder.setNeutralButton("OK", new EmptyDialogClickListener(this));
		dialogBuilder.show();
	}

	/**
	 * Counts rule violations in _pad and returns true only when there are none. On any violation
	 * it sets a field-specific message and shows the error dialog before returning false. Any
	 * argument other than "home" is treated as a mobile number.
	 */
	private boolean validateNumber(String contactNo) {
		String number = null;
		String area = null;
		String phone = null;
		String line = null;
		boolean ret;
		int _pad = 0;

		if (contactNo.equals("home")) {
			number = alert.home1Field.getText().toString()
					+ alert.home2Field.getText().toString()
					+ alert.home3Field.getText().toString();
			area = alert.home1Field.getText().toString();
			phone = alert.home2Field.getText().toString();
			line = alert.home3Field.getText().toString();
		} else {
			number = alert.mobile1Field.getText().toString()
					+ alert.mobile2Field.getText().toString()
					+ alert.mobile3Field.getText().toString();
			area = alert.mobile1Field.getText().toString();
			phone = alert.mobile2Field.getText().toString();
			line = alert.mobile3Field.getText().toString();
		}

		// Home numbers may be 7 digits (local) or 10 digits; mobile numbers must be 10
		if (contactNo.equals("home")) {
			// The total length uses the untrimmed joined text, while the part checks trim. A home
			// number needs at least 3 prefix and 4 line characters, and its area part has no
			// length check: "" + "555" + "0123" is 7 long and passes.
			if ((number.length() != 7) && (number.length() != 10) || (phone.trim().length() < 3) || (line.trim().length() < 4)) {
				_pad++;
			}
		} else {
			// A mobile number must total exactly 10 characters, with at least 3, 3 and 4 non-space
			// characters in its three parts.
			if ((number.length() != 10) || (area.trim().length() < 3) || (phone.trim().length() < 3) || (line.trim().length() < 4)) {
				_pad++;
			}
		}

		// A mobile area part starting with '0' always counts here. The next check counts a leading
		// '0' for both kinds unless the area is exactly "000", so "012" adds two for a mobile
		// number; only _pad above zero matters.
		if (!contactNo.equals("home") && (area != null) && (!area.trim().equals("")) && (area.charAt(0) == '0')) {
			_pad++;
		}

		if ((area != null) && (!area.trim().equals("")) && (!area.trim().equals("000")) && (area.charAt(0) == '0')) {
			_pad++;
		}

		// A prefix beginning with '0' is rejected for both home and mobile numbers.
		if ((phone != null) && (!phone.trim().equals("")) && (phone.charAt(0) == '0')) {
			_pad++;
		}

		// The message embeds the argument, giving "Home Number: Invalid home number." or "Mobile
		// Number: Invalid mobile number.".
		if (_pad > 0) {
			if (contactNo.equals("home")) {
				dialogBuilder.setMessage("Home Number: Invalid " + contactNo + " number.");
			} else {
				dialogBuilder.setMessage("Mobile Number: Invalid " + contactNo + " number.");
			}
			showErrorDialog();
			ret = false;
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * The activity whose widgets and saved* fields onClick reads and writes.
	 */
	final MyAlert_xlarge alert;
	final AlertDialog.Builder dialogBuilder;
}
