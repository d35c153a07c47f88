/*
 * Registers, enables or disables push notifications for this device on the server, then reads the
 * device's status back. onPreExecute shows a blocking progress dialog. doInBackground sends
 * RegisterSmartDevice with the account id and device details, turns the reply into successMessage
 * or errorMessage, and stores the GetDeviceStatus reply in statusResponse. showResult dismisses
 * the dialog and, from these fields, shows a message and either sets the owner's notify checkbox
 * and alerts button or hands the status XML to the owner.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.solvotor.smartapps.messages.DeviceDetails;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

class DeviceRegistrationTask extends AsyncTask<Long, Void, Integer> {

	final AccountInfoFragment owner;
	/**
	 * DeviceToggleListener sets at most one of these, and both false means a new registration with
	 * flag 'A'.
	 */
	private boolean enabling;
	private boolean disabling;
	private ProgressDialog progressDialog;
	private String errorMessage;
	private String successMessage;
	private String statusResponse;
	
	private SoapClient soapTask = null;
	
	public DeviceRegistrationTask(AccountInfoFragment owner, boolean enabling, boolean disabling) {
		this.owner = owner;
		this.enabling = enabling;
		this.disabling = disabling;
	}

	@Override
	protected Integer doInBackground(Long... params) {

		String androidVersion = Build.VERSION.RELEASE;
		String deviceManufacturer = Build.MANUFACTURER;
		String deviceModel = Build.MODEL;
		String deviceId = null;
		boolean exception = false;
		ArrayList<PropertyInfo> methodArgs;

		try {
			
			// Dashes are removed so the id can be parsed as a long below. Any other non-digit
			// makes parseLong throw, which is reported as a communication failure.
			String membersep = owner.memberSeparator.replace("-", "").trim();

			deviceId = Settings.System.getString(owner.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

			DeviceDetails deviceInfo = new DeviceDetails();
			deviceInfo.setProperty(0, deviceManufacturer);
			deviceInfo.setProperty(1, deviceModel);
			deviceInfo.setProperty(2, "ANDROID");
			deviceInfo.setProperty(3, deviceId);
			deviceInfo.setProperty(4, AppConfig2.pushPayload);
			deviceInfo.setProperty(5, androidVersion);
			deviceInfo.setProperty(6, owner.hardwareKey);
			deviceInfo.setProperty(8, AppConfig2.appVersion);

			// Action flag: D for disabling, E for enabling, A for registration
			if (disabling)
				deviceInfo.setProperty(7, "D");
			else if (enabling)
				deviceInfo.setProperty(7, "E");
			else
				deviceInfo.setProperty(7, "A");

			try {
				// Index 9 carries the push channel name only when a push payload exists.
				if (AppConfig2.pushPayload != null)
					deviceInfo.setProperty(9, AppConfig2.pushChannelName);
				else
					deviceInfo.setProperty(9, "");

				methodArgs = new ArrayList<PropertyInfo>();

				PropertyInfo membersepInfo = new PropertyInfo();
				membersepInfo.setName("Membersep");
				membersepInfo.setValue(Long.parseLong(membersep));
				membersepInfo.setType(PropertyInfo.LONG_CLASS);

				methodArgs.add(membersepInfo);

				PropertyInfo deviceInfoProperty = new PropertyInfo();
				deviceInfoProperty.setName("deviceInfo");
				deviceInfoProperty.setValue(deviceInfo);
				deviceInfoProperty.setType(deviceInfo.getClass());

				methodArgs.add(deviceInfoProperty);

				soapTask = new SoapClient(owner.getActivity().getApplicationContext(), owner.hostInfo.getHostText1(), "RegisterSmartDevice", "http://tempuri.org/RegisterSmartDevice");
				soapTask.call(methodArgs, "DeviceInfo", new DeviceDetails().getClass());

			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = "Communication failure with Server. Please try later.";
				exception = true;
			}

			// After a failed call, exception stays true, which also skips storing the status reply
			// below. An empty result sets neither message, so showResult shows no message dialog.
			if (!exception && !soapTask.hasError()) {
				
				String result = soapTask.getResult().toString();

				if (result.length() > 0) {
					
					// For enable and disable, any non-empty reply counts as success. Only
					// registration replies are matched against known texts.
					if (enabling)
						successMessage = "Enabled Successfully.";
					else if (disabling)
						successMessage = "Disabled Successfully.";
					else if (result.contains("Successfully Registered"))
						successMessage = "Successfully Registered.";
					else if (result.contains("same device profilename with the membersep already exist"))
						errorMessage = "Same device profile name with the membersep already exist.";
					else if (result.contains("<edit>")) { // Handle application level error.

						// Uses the text of the 'edit' element, and falls back to 'message' if that
						// lookup throws.
						AppUtils appUtils = new AppUtils(owner.getActivity());
						try {
							errorMessage = appUtils.getXmlText(result, "edit");
						} catch (Exception e) {
							try {
								errorMessage = appUtils.getXmlText(result, "message");
							} catch (Exception ie) {

							}
						}

					} else
						errorMessage = "NOT Registered.";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "Communication failure with Server. Please try later.";
			return null;
		}
		
		// Fetch the current status of this device from the server.
		try {
			
			// Runs after registration unless the outer catch has already returned. soapTask is
			// replaced here, so the isFailed check in showResult reflects this status call.
			soapTask = new SoapClient(owner.getActivity(), owner.hostInfo.getHostText1(), "GetDeviceStatus", "http://tempuri.org/GetDeviceStatus");
			
			try {
				soapTask.addParameter("membersep", owner.memberSeparator.replace("-", ""));
				soapTask.addParameter("hardwareid", deviceId);
				soapTask.callWithParameters();
			} catch (Exception e) {
				exception = true;
			}
			
			if (!exception && !soapTask.hasError()) {
				statusResponse = soapTask.getResult().toString();
			}
			
			
		} catch (Exception e) {
		}
		
		
		// Always returns null, and showResult does not use its argument.
		return null;
	}

	@Override
	protected void onPreExecute() {
		// The dialog cannot be cancelled, so the user waits until showResult dismisses it.
		progressDialog = new ProgressDialog(owner.getActivity());
		progressDialog.setTitle("Registration");
		progressDialog.setMessage("On Processing.. Please wait...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(final Integer result) {	
		showResult(result);
	}

	protected void showResult(final Integer result) {
		
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		if (soapTask != null && soapTask.isFailed()) {
			new DialogHelper().showCommunicationError(owner.getActivity());
		}		
		
		if (errorMessage != null) {
			new DialogHelper().showMessageDialog(owner.getActivity(), errorMessage);
			
			// On error, the checkbox is left checked after a failed disable and unchecked after a
			// failed enable or registration.
			if (disabling) {
				owner.enableNotifyCheckBox.setChecked(true);
				owner.customizeAlertsButton.setEnabled(true);
			} else {
				owner.enableNotifyCheckBox.setChecked(false);
				owner.customizeAlertsButton.setEnabled(false);
			}
			
		} else if (successMessage != null) {
			
			new DialogHelper().showMessageDialog(owner.getActivity(), successMessage);
			
			
			// With a status reply, the owner rebuilds its state from that XML. Otherwise the
			// checkbox follows the requested action, and a new registration also stores
			// hardwareKey as the profile name.
			if (statusResponse != null) {
				owner.registrationXml = statusResponse;
				owner.refreshRegistrationState();
			} else if (disabling) {
				owner.enableNotifyCheckBox.setChecked(false);
				owner.customizeAlertsButton.setEnabled(false);
			} else {
				owner.enableNotifyCheckBox.setChecked(true);
				owner.customizeAlertsButton.setEnabled(true);
				if (!enabling)
					owner.hostInfo.setProfileName(owner.hardwareKey);
			}
		}
	}
}
