/*
 * Saves the alert subscription settings of a MyAlert_xlarge screen as a background task and
 * reports the outcome in a dialog. onPreExecute shows the screen's progress dialog. doInBackground
 * reads the screen's checkboxes, spinners and text fields, builds a device list and an alert list,
 * wraps them with the account data in a UserProfile, and sends everything in one SOAP call.
 * onPostExecute dismisses the progress dialog and shows at most one message. The background and UI
 * steps share state through this task's flags and through the screen's loaded, pendingMessage and
 * providerName fields. Many request values use one of two layouts, picked by whether
 * getCoopParam35() is non-zero and getThirdParam86() is zero.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.solvotor.smartapps.messages.AlertItem;
import com.solvotor.smartapps.messages.AlertList;
import com.solvotor.smartapps.messages.DeviceInfo;
import com.solvotor.smartapps.messages.DeviceList;
import com.solvotor.smartapps.messages.UserProfile;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.DialogHelper;

import org.ksoap2.serialization.PropertyInfo;

import java.util.ArrayList;

/**
 * The Integer result is 0 on every return path of performUpdate, so the outcome travels in the
 * flag fields below rather than in the result value.
 */
class SubscriptionUpdateTask extends AsyncTask<Long, Void, Integer> {

	/**
	 * The screen whose widgets are read and whose fields (phoneFlag, loaded, pendingMessage,
	 * providerName, loadingDialog) this task writes.
	 */
	final MyAlert_xlarge alert;
	/**
	 * Set by performUpdate when the server reply is classified as a failure, including a reply
	 * that matches none of the known patterns.
	 */
	boolean updateFailed = false;
	/**
	 * Set when the reply contains "<result>" or "Succes"/"succes"; the text to show is then stored
	 * in alert.providerName.
	 */
	boolean updated = false;
	/**
	 * Set only by the outer catch in performUpdate, meaning an exception escaped before or after
	 * the SOAP call's own try block.
	 */
	boolean commError = false;
	String failureMessage = "Communication failure with Server.";
	/**
	 * Checked before updateFailed and updated, and cleared by showResultDialog once its message
	 * has been shown.
	 */
	boolean editRequired = false;
	/**
	 * Holds the message of the exception caught by performUpdate's outer catch.
	 */
	String errorMessage;
	/**
	 * Stays null if an exception occurs before the request object is created, which is why
	 * finishUpdate checks for null before calling isFailed.
	 */
	SoapClient soapCall = null;

	/**
	 * Must run on the UI thread before execute, because onPreExecute shows the ProgressDialog
	 * created here; any dialog already held in alert.loadingDialog is replaced.
	 */
	public SubscriptionUpdateTask(MyAlert_xlarge myalert) {
		alert = myalert;
		alert.loadingDialog = new ProgressDialog(alert);
		// Stops a tap outside the dialog from closing it, so the dialog stays up until
		// finishUpdate dismisses it.
		alert.loadingDialog.setCanceledOnTouchOutside(false);
		editRequired = false;
	}

	/**
	 * To show update success, failure etc in a dialog.
	 */
	private void showResultDialog() {
		// Create a dialog with the message.
		AlertDialog.Builder alertBox = new AlertDialog.Builder(alert);
		// Not cancelable, so only the OK button closes the dialog.
		alertBox.setCancelable(false);
		// A stored exception message from the request step takes priority over every server-reply
		// outcome; loaded is cleared so the message shows once.
		if (alert.loaded) {
			alertBox.setMessage(alert.pendingMessage);
			// Display only once.
			alert.loaded = false;
		} else {
			// Same priority as finishUpdate: edit notice, then failure, then success, then
			// communication error.
			if (editRequired) {
				alertBox.setMessage(failureMessage);
				// Display only once.
				editRequired = false;
			} else if (updateFailed) {
				alertBox.setMessage("Update Failed.");
			} else if (updated) {
				// Holds either the text of the reply's result element or the fixed "Updated
				// Successfully." set in performUpdate.
				alertBox.setMessage(alert.providerName);
			} else if (commError) {
				alertBox.setMessage("Communication error has occurred. Please retry.");
			}
		}
		// The listener is given this task so it can react when the user presses OK.
		alertBox.setNeutralButton("OK", new ConfirmCancelListener(this));
		alertBox.show();

	}

	/**
	 * Sends the changed alert subscriptions to the server.
	 * 
	 * @param rateCodes is a varargs parameter
	 * @return the Integer- result code from the operation
	 */
	protected Integer performUpdate(Long... rateCodes) {
		// Any exception not caught by the inner try below ends here, sets commError and records
		// errorMessage; the method still returns 0.
		try {
			// Used at the providerIds lookup inside the inner try; a spinner with no selection
			// reports -1, and the out-of-range index then ends up as alert.pendingMessage.
			Integer phoneSuffixIndex = alert.phoneSuffixSpinner
					.getSelectedItemPosition();
			// Spinner position of the reminder choice; it is sent as the due-date duration unless
			// the fallback below replaces it.
			Integer remindIndex = alert.remindSpinner.getSelectedItemPosition();
			// When no due-date channel box is ticked and a reminder position above 0 is chosen,
			// the old value in alert.selectedValue is parsed instead; e.g. nothing ticked,
			// position 2, selectedValue "3" gives remindIndex 3. A non-numeric selectedValue
			// throws and is reported as commError.
			if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
				if (!(alert.dueDateTextCheck.isChecked() || alert.dueDateEmailCheck
						.isChecked()
						|| alert.dueDateSmartphoneCheck.isChecked() || alert.dueDateVoiceCheck
						.isChecked()) && remindIndex > 0) {
					remindIndex = Integer.parseInt(alert.selectedValue);
				}
			} else {
				// Same fallback for the other layout, where the voice box is not part of the
				// check.
				if (!(alert.dueDateTextCheck.isChecked()
						|| alert.dueDateEmailCheck.isChecked() || alert.dueDateSmartphoneCheck
						.isChecked()) && remindIndex > 0) {
					remindIndex = Integer.parseInt(alert.selectedValue);
				}
			}
			// Derives phoneFlag from the two phone boxes: neither ticked "0", home only "1",
			// mobile only "2", both "3". In the other layout phoneFlag keeps whatever value it
			// already had.
			if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
				if (!(alert.homeCheck.isChecked() || alert.mobileCheck
						.isChecked())) {
					alert.phoneFlag = "0";
				} else if (alert.mobileCheck.isChecked()
						&& !alert.homeCheck.isChecked()) {
					alert.phoneFlag = "2";
				} else if (alert.homeCheck.isChecked()
						&& !alert.mobileCheck.isChecked()) {
					alert.phoneFlag = "1";
				} else if (alert.homeCheck.isChecked()
						&& alert.mobileCheck.isChecked()) {
					alert.phoneFlag = "3";
				}
			}

			// One DeviceInfo per deviceTable row; deviceIdList, profileList, deviceEnabledList and
			// deviceStateList must hold at least as many entries, or the index error is reported
			// as commError. When the id at index i differs from deviceTable[i][0], the entry is
			// still added with no properties set.
			DeviceList deviclist = new DeviceList();
			for (int i = 0; i < alert.deviceTable.length; i++) {
				DeviceInfo info = new DeviceInfo();
				if (alert.deviceIdList.get(i).equals(alert.deviceTable[i][0])) {
					info.setProperty(0, alert.deviceIdList.get(i));
					info.setProperty(1, alert.profileList.get(i));
					info.setProperty(2, alert.deviceEnabledList.get(i));
					info.setProperty(3, alert.deviceStateList.get(i));
				}
				deviclist.add(info);
			}
			AlertList alertData = new AlertList();
			// Each alertItems row holds the numeric alert code in column 0 and a status in column
			// 2; a row is sent only when column 2 contains no "0" character and its code matches a
			// branch below. Property 0 is the code, property 1 the encoded channel string and
			// property 2 an extra value.
			for (int i = 0; i < alert.listItemCount; i++) {
				AlertItem items = new AlertItem();
				if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 1) {
					// Code 1, the due-date alert, is the only branch whose extra value is the
					// reminder duration.
					items.setProperty(0, Integer.valueOf(1));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						// Passes email, text, smartphone and voice flags in that order; the
						// toString of the encodeChannels result is what is sent.
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.dueDateEmailCheck.isChecked(),
										alert.dueDateTextCheck.isChecked(),
										alert.dueDateSmartphoneCheck.isChecked(),
										alert.dueDateVoiceCheck.isChecked())
										.toString());
						// If Channels is not selected, set it to Old remind
						// preference
						if (alert.dueDateEmailCheck.isChecked()
								|| alert.dueDateTextCheck.isChecked()
								|| alert.dueDateSmartphoneCheck.isChecked()
								|| alert.dueDateVoiceCheck.isChecked()) {
							// A ticked channel sends the computed remindIndex; with none ticked
							// the raw selectedValue string is sent unchanged.
							items.setProperty(2, remindIndex.toString());// Stores
																			// Duration
						} else {
							items.setProperty(2, alert.selectedValue);
						}
					} else {
						// In this layout the fourth argument is alert.dueDateEnabled instead of a
						// voice checkbox.
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.dueDateEmailCheck.isChecked(),
										alert.dueDateTextCheck.isChecked(),
										alert.dueDateSmartphoneCheck.isChecked(),
										alert.dueDateEnabled).toString());
						// If Channels is not selected, set it to Old remind
						// preference
						if (alert.dueDateEmailCheck.isChecked()
								|| alert.dueDateTextCheck.isChecked()
								|| alert.dueDateSmartphoneCheck.isChecked()) {
							items.setProperty(2, remindIndex.toString());// Stores
																			// duration
						} else {
							items.setProperty(2, alert.selectedValue);
						}
					}
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 2) {
					items.setProperty(0, Integer.valueOf(2));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {

						items.setProperty(
								1,
								alert.encodeChannels(
										alert.pastDueDateEmailCheck.isChecked(),
										alert.pastDueDateTextCheck.isChecked(),
										alert.pastDueDateSmartphoneCheck
												.isChecked(),
										alert.pastDueDateVoiceCheck.isChecked())
										.toString());

					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.pastDueDateEmailCheck.isChecked(),
										alert.pastDueDateTextCheck.isChecked(),
										alert.pastDueDateSmartphoneCheck
												.isChecked(),
										alert.pastDueDateEnabled).toString());

					}
					// Codes 2 to 8, 10, 11, 13, 20 to 24 and 34 to 37 all send an empty extra
					// value.
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 3) {
					items.setProperty(0, Integer.valueOf(3));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.acctChangeEmailCheck.isChecked(),
										alert.acctChangeTextCheck.isChecked(),
										alert.acctChangeSmartphoneCheck
												.isChecked(),
										alert.acctChangeVoiceCheck.isChecked())
										.toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.acctChangeEmailCheck.isChecked(),
										alert.acctChangeTextCheck.isChecked(),
										alert.acctChangeSmartphoneCheck
												.isChecked(),
										alert.acctChangeEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 4) {
					items.setProperty(0, Integer.valueOf(4));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.returnCheckEmailCheck.isChecked(),
										alert.returnCheckTextCheck.isChecked(),
										alert.returnCheckSmartphoneCheck
												.isChecked(),
										alert.returnCheckVoiceCheck.isChecked())
										.toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.returnCheckEmailCheck.isChecked(),
										alert.returnCheckTextCheck.isChecked(),
										alert.returnCheckSmartphoneCheck
												.isChecked(),
										alert.returnCheckEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 5) {
					items.setProperty(0, Integer.valueOf(5));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.payConfirmEmailCheck.isChecked(),
										alert.payConfirmTextCheck.isChecked(),
										alert.payConfirmSmartphoneCheck
												.isChecked(),
										alert.payConfirmVoiceCheck.isChecked())
										.toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.payConfirmEmailCheck.isChecked(),
										alert.payConfirmTextCheck.isChecked(),
										alert.payConfirmSmartphoneCheck
												.isChecked(),
										alert.payConfirmEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 6) {
					items.setProperty(0, Integer.valueOf(6));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.serviceConnectEmailCheck
												.isChecked(),
										alert.serviceConnectTextCheck
												.isChecked(),
										alert.serviceConnectSmartphoneCheck
												.isChecked(),
										alert.serviceConnectVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.serviceConnectEmailCheck
												.isChecked(),
										alert.serviceConnectTextCheck
												.isChecked(),
										alert.serviceConnectSmartphoneCheck
												.isChecked(),
										alert.serviceConnectEnabled)
										.toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 7) {
					items.setProperty(0, Integer.valueOf(7));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.serviceDisconnectEmailCheck
												.isChecked(),
										alert.serviceDisconnectTextCheck
												.isChecked(),
										alert.serviceDisconnectSmartphoneCheck
												.isChecked(),
										alert.serviceDisconnectVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.serviceDisconnectEmailCheck
												.isChecked(),
										alert.serviceDisconnectTextCheck
												.isChecked(),
										alert.serviceDisconnectSmartphoneCheck
												.isChecked(),
										alert.serviceDisconnectEnabled)
										.toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 8) {
					items.setProperty(0, Integer.valueOf(8));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.serviceReconnectEmailCheck
												.isChecked(),
										alert.serviceReconnectTextCheck
												.isChecked(),
										alert.serviceReconnectSmartphoneCheck
												.isChecked(),
										alert.serviceReconnectVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.serviceReconnectEmailCheck
												.isChecked(),
										alert.serviceReconnectTextCheck
												.isChecked(),
										alert.serviceReconnectSmartphoneCheck
												.isChecked(),
										alert.serviceReconnectEnabled)
										.toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 9) {
					items.setProperty(0, Integer.valueOf(9));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.lowBalEmailCheck.isChecked(),
										alert.lowBalTextCheck.isChecked(),
										alert.lowBalSmartphoneCheck.isChecked(),
										alert.lowBalVoiceCheck.isChecked())
										.toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.lowBalEmailCheck.isChecked(),
										alert.lowBalTextCheck.isChecked(),
										alert.lowBalSmartphoneCheck.isChecked(),
										alert.lowBalEnabled).toString());
					}
					// Code 9 sends the low-balance threshold as typed, commas included, unlike
					// property 7 of the profile, which strips them.
					items.setProperty(2, alert.lowBalThresholdField.getText()
							.toString());
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 10) {
					items.setProperty(0, Integer.valueOf(10));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.balNUsageEmailCheck.isChecked(),
										alert.balNUsageTextCheck.isChecked(),
										alert.balNUsageSmartphoneCheck
												.isChecked(),
										alert.balNUsageVoiceCheck.isChecked())
										.toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.balNUsageEmailCheck.isChecked(),
										alert.balNUsageTextCheck.isChecked(),
										alert.balNUsageSmartphoneCheck
												.isChecked(),
										alert.balNUsageEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 11) {
					items.setProperty(0, Integer.valueOf(11));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.meterReadEmailCheck.isChecked(),
										alert.meterReadTextCheck.isChecked(),
										alert.meterReadSmartphoneCheck
												.isChecked(),
										alert.meterReadVoiceCheck.isChecked())
										.toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.meterReadEmailCheck.isChecked(),
										alert.meterReadTextCheck.isChecked(),
										alert.meterReadSmartphoneCheck
												.isChecked(),
										alert.meterReadEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 12) {

					// Codes 12, 14, 32 and 38 to 41 are filled by the screen's buildRequestEntry;
					// whatever item it returns is the one added.
					items = alert.buildRequestEntry(items, 12);
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 13) {
					items.setProperty(0, Integer.valueOf(13));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.pendAutoDiscntEmailCheck
												.isChecked(),
										alert.pendAutoDiscntTextCheck
												.isChecked(),
										alert.pendAutoDiscntSmartphoneCheck
												.isChecked(),
										alert.pendAutoDiscntVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.pendAutoDiscntEmailCheck
												.isChecked(),
										alert.pendAutoDiscntTextCheck
												.isChecked(),
										alert.pendAutoDiscntSmartphoneCheck
												.isChecked(),
										alert.pendAutoDiscntEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 14) {

					items = alert.buildRequestEntry(items, 14);
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 15) {
					items.setProperty(0, Integer.valueOf(15));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.arrInstallmentEmailCheck
												.isChecked(),
										alert.arrInstallmentTextCheck
												.isChecked(),
										alert.arrInstallmentSmartphoneCheck
												.isChecked(),
										alert.arrInstallmentVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.arrInstallmentEmailCheck
												.isChecked(),
										alert.arrInstallmentTextCheck
												.isChecked(),
										alert.arrInstallmentSmartphoneCheck
												.isChecked(),
										alert.arrInstallmentEnabled).toString());
					}
					// Installment days: position 0 or -1 sends "", any higher position sends that
					// position as an Integer, e.g. position 3 sends 3, so property 2 can be a
					// String or an Integer.
					if (alert.installmentDaysSpinner.getSelectedItemPosition() <= 0) {
						items.setProperty(2, "");
					} else {
						items.setProperty(
								2,
								Integer.valueOf(alert.installmentDaysSpinner
										.getSelectedItemPosition()));
					}
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 20) {
					{
						items.setProperty(0, Integer.valueOf(20));// AlertCodes
						if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
							// Outage and usage codes 20 to 23 and 34 to 37 pass the push checkbox
							// in the third channel slot where other codes pass a smartphone
							// checkbox.
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.outageDeclareEmailCheck
													.isChecked(),
											alert.outageDeclareTextCheck
													.isChecked(),
											alert.outageDeclarePushCheck
													.isChecked(),
											alert.outageDeclareVoiceCheck
													.isChecked()).toString());
						} else {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.outageDeclareEmailCheck
													.isChecked(),
											alert.outageDeclareTextCheck
													.isChecked(),
											alert.outageDeclarePushCheck
													.isChecked(),
											alert.outageDeclareEnabled)
											.toString());
						}
						items.setProperty(2, "");
						alertData.add(items);
					}
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 21) {
					items.setProperty(0, Integer.valueOf(21));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.outageRestoreEmailCheck
												.isChecked(),
										alert.outageRestoreTextCheck
												.isChecked(),
										alert.outageRestorePushCheck
												.isChecked(),
										alert.outageRestoreVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.outageRestoreEmailCheck
												.isChecked(),
										alert.outageRestoreTextCheck
												.isChecked(),
										alert.outageRestorePushCheck
												.isChecked(),
										alert.outageRestoreEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 22) {
					items.setProperty(0, Integer.valueOf(22));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.estRestorationEmailCheck
												.isChecked(),
										alert.estRestorationTextCheck
												.isChecked(),
										alert.estRestorationPushCheck
												.isChecked(),
										alert.estRestorationVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.estRestorationEmailCheck
												.isChecked(),
										alert.estRestorationTextCheck
												.isChecked(),
										alert.estRestorationPushCheck
												.isChecked(),
										alert.estRestorationEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 23) {
					items.setProperty(0, Integer.valueOf(23));// AlertCodes
					if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.enhancedOutageEmailCheck
												.isChecked(),
										alert.enhancedOutageTextCheck
												.isChecked(),
										alert.enhancedOutagePushCheck
												.isChecked(),
										alert.enhancedOutageVoiceCheck
												.isChecked()).toString());
					} else {
						items.setProperty(
								1,
								alert.encodeChannels(
										alert.enhancedOutageEmailCheck
												.isChecked(),
										alert.enhancedOutageTextCheck
												.isChecked(),
										alert.enhancedOutagePushCheck
												.isChecked(),
										alert.enhancedOutageEnabled).toString());
					}
					items.setProperty(2, "");
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 24) {
					{
						items.setProperty(0, Integer.valueOf(24));// AlertCodes
						if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.pendDiscntEmailCheck
													.isChecked(),
											alert.pendDiscntTextCheck
													.isChecked(),
											alert.pendDiscntSmartphoneCheck
													.isChecked(),
											alert.pendDiscntVoiceCheck
													.isChecked()).toString());
						} else {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.pendDiscntEmailCheck
													.isChecked(),
											alert.pendDiscntTextCheck
													.isChecked(),
											alert.pendDiscntSmartphoneCheck
													.isChecked(),
											alert.pendDiscntEnabled).toString());
						}
						items.setProperty(2, "");
						alertData.add(items);
					}
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 34) {
					{
						items.setProperty(0, Integer.valueOf(34));// AlertCodes
						if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.beatPeakEmailCheck
													.isChecked(),
											alert.beatPeakTextCheck
													.isChecked(),
											alert.beatPeakPushCheck
													.isChecked(),
											alert.beatPeakVoiceCheck
													.isChecked()).toString());
						} else {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.beatPeakEmailCheck
													.isChecked(),
											alert.beatPeakTextCheck
													.isChecked(),
											alert.beatPeakPushCheck
													.isChecked(),
											alert.beatPeakEnabled).toString());
						}
						items.setProperty(2, "");
						alertData.add(items);
					}
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 35) {
					{
						items.setProperty(0, Integer.valueOf(35));// AlertCodes
						if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.hourlyUsageEmailCheck
													.isChecked(),
											alert.hourlyUsageTextCheck
													.isChecked(),
											alert.hourlyUsagePushCheck
													.isChecked(),
											alert.hourlyUsageVoiceCheck
													.isChecked()).toString());
						} else {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.hourlyUsageEmailCheck
													.isChecked(),
											alert.hourlyUsageTextCheck
													.isChecked(),
											alert.hourlyUsagePushCheck
													.isChecked(),
											alert.hourlyUsageEnabled).toString());
						}
						items.setProperty(2, "");
						alertData.add(items);
					}
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 36) {
					{
						items.setProperty(0, Integer.valueOf(36));// AlertCodes
						if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.dailyUsageEmailCheck
													.isChecked(),
											alert.dailyUsageTextCheck
													.isChecked(),
											alert.dailyUsagePushCheck
													.isChecked(),
											alert.dailyUsageVoiceCheck
													.isChecked()).toString());
						} else {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.dailyUsageEmailCheck
													.isChecked(),
											alert.dailyUsageTextCheck
													.isChecked(),
											alert.dailyUsagePushCheck
													.isChecked(),
											alert.dailyUsageEnabled).toString());
						}
						items.setProperty(2, "");
						alertData.add(items);
					}
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 37) {
					{
						items.setProperty(0, Integer.valueOf(37));// AlertCodes
						if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.weeklyUsageEmailCheck
													.isChecked(),
											alert.weeklyUsageTextCheck
													.isChecked(),
											alert.weeklyUsagePushCheck
													.isChecked(),
											alert.weeklyUsageVoiceCheck
													.isChecked()).toString());
						} else {
							items.setProperty(
									1,
									alert.encodeChannels(
											alert.weeklyUsageEmailCheck
													.isChecked(),
											alert.weeklyUsageTextCheck
													.isChecked(),
											alert.weeklyUsagePushCheck
													.isChecked(),
											alert.weeklyUsageEnabled).toString());
						}
						items.setProperty(2, "");
						alertData.add(items);
					}
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 32) {
					items = alert.buildRequestEntry(items, 32);
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 38) {
					items = alert.buildRequestEntry(items, 38);
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 39) {
					items = alert.buildRequestEntry(items, 39);
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 40) {
					items = alert.buildRequestEntry(items, 40);
					alertData.add(items);
				}
				else if (!(alert.alertItems[i][2].contains("0"))
						&& Integer.parseInt(alert.alertItems[i][0]) == 41) {
					items = alert.buildRequestEntry(items, 41);
					alertData.add(items);
				}

			}

			// Uses the host from preferenceStore and names the AddModifySubscriptionDetails
			// operation with its SOAP action.
			soapCall = new SoapClient(alert.getApplicationContext(),
					alert.preferenceStore.getHostText1(),
					"AddModifySubscriptionDetails",
					"http://tempuri.org/AddModifySubscriptionDetails");
			// Exceptions in this block are stored on the screen as loaded/pendingMessage, so the
			// result dialog shows the exception text instead of the generic communication error.
			try {
				UserProfile sub = new UserProfile();
				// Hyphens are removed, e.g. "12-34" becomes "1234"; the same stripped value is
				// sent again as the Membersep parameter.
				sub.setProperty(0, alert.memberSeparator7.replace("-", ""));// Separator
				sub.setProperty(1, alert.savedAccount);// Accountnumber
				if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
					// The three home phone fields are joined without separators, e.g. "555", "123"
					// and "4567" give "5551234567".
					sub.setProperty(2, alert.home1Field.getText().toString()
							+ alert.home2Field.getText().toString()
							+ alert.home3Field.getText().toString());// Phoneno
				} else {
					sub.setProperty(2, "");// Phoneno
				}
				// Joins the saved phone, region and profile strings into one value.
				sub.setProperty(3, alert.savedPhone + alert.savedRegion
						+ alert.savedProfile);
				if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
					sub.setProperty(4, alert.phoneFlag);// Phone Flag
				} else {
					// In this layout property 4 is left unset when phoneFlag is null.
					if (alert.phoneFlag != null) {
						sub.setProperty(4, alert.phoneFlag);
					}
				}
				// The phone suffix spinner position picks the entry from providerIds, so the
				// spinner and the array must list providers in the same order.
				sub.setProperty(5, alert.providerIds[phoneSuffixIndex]);
				sub.setProperty(6, "1");
				StringBuffer balance = new StringBuffer();
				if (alert.sessionManager.getCoopParam35() != 0 && alert.sessionManager.getThirdParam86() == 0) {
					try {
						// Property 7: with no low-balance channel ticked, the formatted balance is
						// sent with commas removed, or "0.00" if it is null or blank; with a
						// channel ticked, the threshold field is sent with commas removed, e.g.
						// "1,250.00" becomes "1250.00". Any exception falls back to "0.00".
						if (!(alert.lowBalEmailCheck.isChecked()
								|| alert.lowBalTextCheck.isChecked()
								|| alert.lowBalSmartphoneCheck.isChecked() || alert.lowBalVoiceCheck
									.isChecked())) {
							if (alert.formattedBalance != null
									&& alert.formattedBalance.trim().length() > 0) {
								sub.setProperty(7, alert.formattedBalance
										.toString().replace(",", ""));
							} else {
								sub.setProperty(7, "0.00");
							}
						} else {
							sub.setProperty(7, alert.lowBalThresholdField
									.getText().toString().replace(",", ""));
						}

					} catch (Exception e) {
						sub.setProperty(7, "0.00");
					}
				} else {
					// Same rule for the other layout, where the voice box is not part of the
					// check.
					try {
						if (!(alert.lowBalEmailCheck.isChecked()
								|| alert.lowBalTextCheck.isChecked() || alert.lowBalSmartphoneCheck
									.isChecked())) {
							if (alert.formattedBalance != null
									&& alert.formattedBalance.trim().length() > 0) {
								sub.setProperty(7, alert.formattedBalance
										.toString().replace(",", ""));
							} else {
								sub.setProperty(7, "0.00");
							}
						} else {
							sub.setProperty(7, alert.lowBalThresholdField
									.getText().toString().replace(",", ""));
						}

					} catch (Exception e) {
						sub.setProperty(7, "0.00");
					}
				}
				sub.setProperty(8, "");
				sub.setProperty(9, "1");
				// The device and alert lists built above become properties 10 and 11 of the
				// profile.
				sub.setProperty(10, deviclist);// DeviceList
				sub.setProperty(11, alertData);

				// Four request parameters are added in this order: Membersep, subscriptionDetails,
				// isNewEditFormat and Param621.
				ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
				PropertyInfo info = new PropertyInfo();
				info.setName("Membersep");
				info.setValue((Object) alert.memberSeparator7.replace("-", ""));
				// Declared as a long type although the value set is the stripped string.
				info.setType(PropertyInfo.LONG_CLASS);
				properties.add(info);
				// SubscriptionDetails
				PropertyInfo subscritionInfo = new PropertyInfo();
				subscritionInfo.setName("subscriptionDetails");
				subscritionInfo.setValue(sub);
				subscritionInfo.setType(sub.getClass());
				properties.add(subscritionInfo);
				// isNewEditFormat
				PropertyInfo format = new PropertyInfo();
				format.setName("isNewEditFormat");
				format.setValue((Object) "1");
				format.setType(PropertyInfo.STRING_CLASS);
				properties.add(format);
				// Param621
				PropertyInfo param621 = new PropertyInfo();
				param621.setName("Param621");
				param621.setValue(Integer.valueOf(alert.phoneParam));
				param621.setType(PropertyInfo.INTEGER_CLASS);
				properties.add(param621);
				// Element names and the classes they map to
				ArrayList<String> list = new ArrayList<String>();
				ArrayList<Class<?>> clazzList = new ArrayList<Class<?>>();
				list.add("Alerts");
				clazzList.add(new AlertList().getClass());
				list.add("SubscriptionAlertDetails");
				clazzList.add(new AlertItem().getClass());
				list.add("DeviceList");
				clazzList.add(new DeviceList().getClass());
				list.add("SubscriptionDeviceDetails");
				clazzList.add(new DeviceInfo().getClass());
				list.add("SubscriptionDetails");
				clazzList.add(new UserProfile().getClass());

				// The reply and its error state are read afterwards through hasError, getResult
				// and isFailed.
				soapCall.callBatch(properties, list, clazzList);
			} catch (Exception e) {
				// Marks the request step as failed, which skips reply parsing below and makes the
				// result dialog show this message.
				alert.loaded = true;
				alert.pendingMessage = e.getMessage();
			}
			// The reply is classified only when the request step did not throw and the client
			// reports no error.
			if (!alert.loaded && !(soapCall.hasError())) {
				String resultHandler = soapCall.getResult();
				if (resultHandler.contains("<edit>")) {
					editRequired = true;
					try {
						// Takes the text of the edit element as the message; if extraction throws,
						// editRequired stays true and the default failureMessage is shown.
						failureMessage = alert.alertFormatter.getXmlText(
								resultHandler, "edit");
					} catch (Exception exception) {
						return 0;
					}
				} else if (resultHandler.contains("Failure")
						|| resultHandler.contains("error")) {
					updateFailed = true;
				} else if (resultHandler.contains("<result>")) {
					updated = true;
					try {
						// Takes the text of the result element as the message to show; on an
						// extraction error updated stays true and providerName keeps its earlier
						// value.
						alert.providerName = alert.alertFormatter.getXmlText(
								resultHandler, "result");
					} catch (Exception exception) {
						return 0;
					}
				} else if (resultHandler.contains("Succes")
						|| resultHandler.contains("succes")) {
					updated = true;
					alert.providerName = "Updated Successfully.";
				} else {
					// A reply matching none of the known patterns counts as a failed update.
					updateFailed = true;
				}
			}
		} catch (Exception exception) {
			// Reached for errors outside the inner try, such as a failed parse of selectedValue or
			// a short device list.
			errorMessage = exception.getMessage();
			commError = true;
		}
		// The same 0 is returned whatever the outcome; callers read the flags instead.
		return 0;
	}

	/**
	 * After updation process this function will be called.
	 * 
	 * @param result is Integer result code
	 */
	protected void finishUpdate(Integer result) {
		// The progress dialog is dismissed first so it never stays over the result dialog.
		if (alert.loadingDialog != null) {
			alert.loadingDialog.dismiss();
		}
		// A failed client takes priority over every other outcome and shows the shared
		// communication-error dialog; when none of these checks holds, only the progress dialog is
		// dismissed.
		if (soapCall != null && soapCall.isFailed()) {
			// Show alert dialog specifying error
			DialogHelper helper = new DialogHelper();
			helper.showCommunicationError(alert);
		} else if (alert.loaded) {
			// Each of these branches calls the same showResultDialog, which repeats this priority
			// order to pick its message.
			showResultDialog();
		} else if (editRequired) {
			showResultDialog();
		} else if (updateFailed) {
			showResultDialog();
		} else if (updated) {
			showResultDialog();
		} else if (commError) {
			showResultDialog();
		}
	}

	/**
	 * Runs on the worker thread and passes the arguments straight to performUpdate.
	 */
	protected Integer doInBackground(Long[] params) {
		return performUpdate(params);

	}

	/**
	 * Runs on the UI thread after doInBackground, so the dialogs are created there.
	 */
	protected void onPostExecute(Integer result) {
		finishUpdate(result);
	}

	/**
	 * Create dialog and show when updation goes.
	 */
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground and shows the dialog that the constructor
		// created.
		alert.loadingDialog.setTitle("Alerts");
		alert.loadingDialog.setMessage("Updating.. Please wait...");
		alert.loadingDialog.show();
	}

}
