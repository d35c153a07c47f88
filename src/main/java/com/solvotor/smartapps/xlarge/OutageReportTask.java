package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.solvotor.smartapps.messages.OutageReport;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import org.ksoap2.serialization.PropertyInfo;

import java.util.ArrayList;

/**
 * Submits an outage report through the ReportAnOutagev32 SOAP call off the UI thread and shows the
 * outcome. The constructor installs a non-cancelable progress dialog on the owner, which
 * onPreExecute shows. doInBackground builds an OutageReport from the form fields and owner state,
 * then classifies the reply as version incompatible, success or ineligible, with errors recorded
 * in owner.hasError and errorMessage. onPostExecute dismisses the progress dialog and shows either
 * the shared communication-error dialog or the result dialog, and then the version update dialog
 * if needed.
 */
class OutageReportTask extends AsyncTask<Long, Integer, Integer>
{
	/**
	 * ineligible is set when the reply carries an "edit" text, which is kept in messageText.
	 */
	boolean ineligible = false;
	boolean succeeded = false;
	boolean showDetail = false;
	String messageText;
	String detailMessage;

	SoapClient soapClient = null;

	final ReportOutage_xlarge owner;

	public OutageReportTask(final ReportOutage_xlarge owner)
	{
		super();
		this.owner = owner;
		this.owner.progressDialog = new ProgressDialog(this.owner);
		this.owner.progressDialog.setCanceledOnTouchOutside(false);
		this.owner.progressDialog.setCancelable(false);
	}

	private void showResultDialog()
	{
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner);
		dialogBuilder.setCancelable(false);
		// The report control is hidden whenever a result dialog is shown, whatever the outcome.
		owner.reportOutage.setVisibility(View.INVISIBLE);

		// Each later setMessage replaces the previous one, so the priority is detail, success,
		// ineligible, then error; with hasError and ineligible both true, the ineligible text is
		// shown.
		if (owner.hasError)
		{
			dialogBuilder.setMessage(owner.errorMessage);
			owner.hasError = false;
		}

		if (ineligible)
			dialogBuilder.setMessage(messageText);

		if (succeeded)
			dialogBuilder.setMessage("Reported Successfully.");

		if (showDetail)
			dialogBuilder.setMessage(detailMessage);

		dialogBuilder.setNeutralButton("OK", new OutageReportDialogListener(this));
		dialogBuilder.show();
	}

	@Override
	protected Integer doInBackground(final Long... params)
	{
		int result = 0;
		soapClient = new SoapClient(owner.getApplicationContext(), owner.preferenceStore.getHostText1(), "ReportAnOutagev32",
				"http://tempuri.org/ReportAnOutagev32");

		try
		{
			// Both checkboxes are sent as "1" or "0".
			final String isPowerArea = owner.pwrOutageCheck.isChecked() ? "1" : "0";

			String isCallMe = owner.callBackCheck.isChecked() ? "1" : "0";

			// A callback is never requested when the option is disabled
			if (owner.sessionManager.getOutageCallBackFlag() == 0)
				isCallMe = "0";

			final String memberNum = owner.mbrSeparator.replace("-", "");

			final OutageReport outageReport = new OutageReport();
			// Property order is member number, location category, phone, comments, power area,
			// callback; the phone fields "555", "123" and "4567" are trimmed and joined into
			// "5551234567".
			outageReport.setProperty(0, memberNum);
			outageReport.setProperty(1, owner.configManager.getItems().get(owner.position).getCategory());
			outageReport.setProperty(2, owner.areaCodeField.getText().toString().trim() + owner.prefixField.getText().toString().trim()
					+ owner.lineField.getText().toString().trim());
			outageReport.setProperty(3, owner.commentsField.getText().toString().trim());
			outageReport.setProperty(4, isPowerArea);
			outageReport.setProperty(5, isCallMe);

			final PropertyInfo outageInfo = new PropertyInfo();
			outageInfo.setName("outageInfo");
			outageInfo.setValue(outageReport);
			outageInfo.setType(outageReport.getClass());

			final ArrayList<PropertyInfo> requestParams = new ArrayList<PropertyInfo>();
			requestParams.add(outageInfo);

			// The request has one "outageInfo" property that wraps the report, and the reply is
			// mapped as OutageInfo of the OutageReport type.
			soapClient.call(requestParams, "OutageInfo", new OutageReport().getClass());
		}
		catch (final Exception e)
		{
			owner.hasError = true;
			owner.errorMessage = e.getMessage();
		}

		// The reply is read only when the call did not throw and the client reports no error.
		if (!owner.hasError && !soapClient.hasError())
		{
			final String soapResult = soapClient.getResult();

			if (soapResult.contains("<data><error>Version Incompatibility</error></data>"))
				owner.versionIncompatible = true;
			else if (soapResult.contains("<output>success</output>"))
				succeeded = true;
			else
			{
				final AppUtils appUtils = new AppUtils(owner.getApplicationContext());

				try
				{
					// A failure to extract the text becomes an owner error, and messageText stays
					// null.
					messageText = appUtils.getXmlText(soapResult, "edit");
				}
				catch (final Exception e)
				{
					owner.hasError = true;
					owner.errorMessage = e.getMessage();
				}

				if (messageText != null)
				{
					// All periods are removed and the phrase appended, so "Account is." becomes
					// "Account is ineligible for an outage record.".
					messageText = messageText.replace(".", "");
					messageText = messageText.trim() + " ineligible for an outage record.";
					ineligible = true;
				}
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(final Integer result)
	{
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();

		// A failed client gets only the communication-error dialog, replacing the result dialog.
		if ((soapClient != null) && soapClient.isFailed())
		{
			final DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.showCommunicationError(owner);
		}
		else
		{
			// The chain shows the result dialog at most once, if any outcome flag is set.
			if (owner.hasError)
				showResultDialog();
			else if (ineligible)
				showResultDialog();
			else if (succeeded)
				showResultDialog();
			else if (showDetail)
				showResultDialog();
			if (owner.versionIncompatible)
				owner.service.showVersionUpdateDialog(owner);
		}
	}

	@Override
	protected void onPreExecute()
	{
		owner.progressDialog.setTitle("Outage");
		owner.progressDialog.setMessage("Reporting.. Please wait...");
		owner.progressDialog.show();
	}
}
