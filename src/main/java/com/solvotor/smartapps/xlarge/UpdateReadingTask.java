/*
 * Sends a meter reading to the server as a SOAP UpdateMeterReading call in the background, then
 * reports an error or opens the confirmation screen. onPreExecute shows a progress dialog.
 * doInBackground builds the request from the date field, digit buffer, meter data and e-mail
 * field. onPostExecute dismisses the dialog and picks the outcome from flags set during the call.
 * The activity's buffer must be filled before execute runs.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.solvotor.smartapps.messages.ServiceMeterReading;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class UpdateReadingTask extends AsyncTask<Long, Integer, Integer> {

	final MeterRead_xlarge activity;

	/**
	 * This is the default message; it is replaced by the exception message if building or sending
	 * the request throws.
	 */
	String errorText = "Communication failure with Server.";

	boolean failed = false;

	ProgressDialog progress;

	String response;

	boolean serverError = false;

	/**
	 * Set when the reply contains an edit element; it takes priority over the error flags in
	 * showResult.
	 */
	boolean showServerMessage = false;

	String message;

	UpdateReadingTask(MeterRead_xlarge a) {
		activity = a;
	}

	protected Integer submitReading(Long... params) {
		SoapClient accSc = new SoapClient(activity.getApplicationContext(),
				activity.preferenceStore.getHostText1(), "UpdateMeterReading",
				"http://tempuri.org/UpdateMeterReading");

		AppUtils helper = new AppUtils(activity.getApplicationContext());

		try {
			Calendar currCal = Calendar.getInstance();
			String selDate = activity.dateField.getText().toString();
			// The date text is read as month/day/year. For example, "3/7/24" with a current year
			// of 2025 yields 2024.
			String[] sDateSp = selDate.split("/");
			int year = 0;

			// Two-digit years take the century of the current year
			if (sDateSp[2].length() > 2)
				year = Integer.parseInt(sDateSp[2]);
			else
				year = Integer.parseInt(
						("" + currCal.get(Calendar.YEAR)).substring(0, 2) + sDateSp[2]);
			// The Date constructor takes years since 1900 and zero-based months, hence both
			// adjustments.
			year = year - 1900;
			int mnth = Integer.parseInt(sDateSp[0]);
			mnth = mnth - 1;
			Date dt = new Date(year, mnth, Integer.parseInt(sDateSp[1]));

			SimpleDateFormat simpFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss", Locale.US);

			ServiceMeterReading mtr = new ServiceMeterReading();
			// A null anywhere in the config lookup sends an empty string as property 0.
			try {
				mtr.setProperty(0, activity.configManager.getItems()
						.get(activity.position).getDate());
			} catch (NullPointerException npe) {
				mtr.setProperty(0, "");
			}

			mtr.setProperty(1, simpFormat.format(dt));
			mtr.setProperty(2, activity.buffer.toString());
			mtr.setProperty(3,
					activity.meterData.get("meterreadingmeter").trim());
			// Dashes are removed so the member separator parses as a number, for example "12-345"
			// becomes 12345.
			mtr.setProperty(4, Long.parseLong(activity.memberSep.replace("-", "")));

			ArrayList<org.ksoap2.serialization.PropertyInfo> mtrList = new ArrayList<org.ksoap2.serialization.PropertyInfo>();
			org.ksoap2.serialization.PropertyInfo mInfo = new org.ksoap2.serialization.PropertyInfo();
			mInfo.setName("meterReadingInfo");
			mInfo.setValue(mtr);
			mInfo.setType(mtr.getClass());
			mtrList.add(mInfo);

			org.ksoap2.serialization.PropertyInfo toEmailInfo = new org.ksoap2.serialization.PropertyInfo();
			toEmailInfo.setName("toEmail");
			toEmailInfo.setValue((Object) activity.emailField.getText().toString());
			toEmailInfo.setType(org.ksoap2.serialization.PropertyInfo.STRING_CLASS);
			mtrList.add(toEmailInfo);
			
			accSc.call(mtrList, "MeterReadingInfo",
					new ServiceMeterReading().getClass());
		} catch (Exception ex) {
			failed = true;
			errorText = ex.getMessage();
		}

		// An exception or a client-reported error sets serverError; otherwise the raw result is
		// kept for the confirmation screen.
		if (failed || accSc.hasError())
			serverError = true;
		else {
			response = accSc.getResult();
			if (response.contains("<edit>")) {
				showServerMessage = true;
				// The message element is read only when reading the edit element fails.
				try {
					message = helper.getXmlText(response, "edit");
				} catch (Exception ex) {
					message = "Communication failure with Server";
					if (response.contains("<message>")) {
						showServerMessage = true;
						try {
							message = helper.getXmlText(response, "message");
						} catch (Exception inEx) {
							message = "Communication failure with Server";
						}
					}
				}
			}
		}
		return null;
	}

	protected void showResult(Integer result) {
		progress.dismiss();
		if (showServerMessage) {
			new DialogHelper().showMessageDialog(activity, message);
		} else if (failed || serverError) {
			new DialogHelper().showMessageDialog(activity, errorText);
		} else {
			// On success the confirmation screen receives the raw server response along with the
			// account, meter number, date text and digits.
			Intent intent = new Intent(activity, MeterReadConf_xlarge.class);
			intent.putExtra("mbrsep", activity.memberSep);
			intent.putExtra("position", activity.position);
			intent.putExtra("mtrConfDtls", response);
			intent.putExtra("mtrNo", activity.meterData
					.get("meterreadingmeter").trim());
			intent.putExtra("readDt", activity.dateField.getText().toString());
			intent.putExtra("mtrReading", activity.buffer.toString());
			activity.startActivity(intent);
		}
	}

	@Override
	protected Integer doInBackground(Long... params) {
		return submitReading(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(activity);
		progress.setTitle("Meter Reading");
		progress.setMessage("Processing...");
		progress.show();
	}
}
