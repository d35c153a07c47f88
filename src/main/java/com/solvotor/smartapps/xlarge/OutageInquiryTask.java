/*
 * Runs the outage inquiry SOAP call off the UI thread and applies the outcome to the owning
 * screen. The constructor installs a non-cancelable progress dialog on the owner, which
 * onPreExecute shows. doInBackground calls GetOutageInquiry only while owner.refreshing is set,
 * and stores on the owner the XML, a version-incompatibility flag, or an error with its message.
 * onPostExecute then dismisses the progress dialog and chooses among parsing via xmlaccess, an
 * error dialog, the shared communication-error dialog and the version update dialog.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.DialogHelper;

class OutageInquiryTask extends AsyncTask<Long, Integer, Integer>
{
	/**
	 * When any of these flags is true, onPostExecute shows the error dialog; alertPending is
	 * checked separately from the other three.
	 */
	boolean alertPending = false;
	boolean successPending = false;
	boolean warningPending = false;
	boolean errorPending = false;

	/**
	 * Stays null when refreshing is false, which is why onPostExecute checks for null before
	 * calling isFailed.
	 */
	SoapClient soapClient = null;

	final ReportOutage_xlarge owner;

	public OutageInquiryTask(final ReportOutage_xlarge owner)
	{
		super();
		this.owner = owner;
		// Replaces the owner's progressDialog, so the task must be constructed before execute for
		// onPreExecute to show this dialog.
		this.owner.progressDialog = new ProgressDialog(this.owner);
		this.owner.progressDialog.setCanceledOnTouchOutside(false);
		this.owner.progressDialog.setCancelable(false);
	}

	private void showErrorDialog()
	{
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner);
		dialogBuilder.setCancelable(false);

		// The message, the swap from report control to status text and the reset of hasError
		// happen only on error; the reset keeps the later hasError check in onPostExecute from
		// showing a second dialog.
		if (owner.hasError)
		{
			owner.reportOutage.setVisibility(View.INVISIBLE);
			owner.outageStatusText.setVisibility(View.VISIBLE);
			owner.outageStatusText.setText("Communication failed with server. Please try again later.");
			dialogBuilder.setMessage("Communication failed with server. Please try again later.");
			owner.hasError = false;
		}

		dialogBuilder.setNeutralButton("OK", new OutageInquiryDialogListener(this));
		dialogBuilder.show();
	}

	@Override
	protected Integer doInBackground(final Long... params)
	{
		int result = 0;

		if (owner.refreshing)
		{
			soapClient = new SoapClient(owner.getApplicationContext(), owner.preferenceStore.getHostText1(), "GetOutageInquiry",
					"http://tempuri.org/GetOutageInquiry");

			try
			{
				// The location is the category of the item at owner.position, and the member value
				// drops hyphens, so "12-345" is sent as "12345".
				soapClient.addParameter("location", owner.configManager.getItems().get(owner.position).getCategory());
				soapClient.addParameter("membersep", owner.mbrSeparator.replace("-", ""));
				soapClient.callWithParameters();
			}
			catch (final Exception e)
			{
				owner.hasError = true;
				owner.errorMessage = e.getMessage();
			}

			// A thrown exception or the client's own error both count as failure; in that case the
			// message is taken from soapClient, replacing any exception message.
			if (!owner.hasError && !soapClient.hasError())
			{
				final String soapResult = soapClient.getResult();

				if (soapResult.contains("<data><error>Version Incompatibility</error></data>"))
					owner.versionIncompatible = true;
				else
					owner.outageXML = soapResult;
			}
			else
			{
				owner.hasError = true;
				owner.errorMessage = soapClient.getErrorMessage();
			}
		}

		// Runs whether or not a call was made, so every run clears these inquiry flags on the
		// owner.
		owner.firstInquiryFlag = false;
		owner.secondInquiryFlag = false;
		owner.thirdInquiryFlag = false;
		owner.fourthInquiryFlag = false;
		owner.fifthInquiryFlag = false;
		owner.sixthInquiryFlag = false;
		owner.seventhInquiryFlag = false;
		owner.ninthInquiryFlag = false;
		owner.eighthInquiryFlag = false;

		return result;
	}

	@Override
	protected void onPostExecute(final Integer result)
	{
		// A failed client is handled below by the communication-error dialog, so the error is
		// dropped here instead of also opening the error dialog.
		if (owner.hasError && (soapClient != null) && soapClient.isFailed())
			owner.hasError = false;
		else if (owner.hasError)
			showErrorDialog();
		else
		{
			if (owner.refreshing)
			{
				// xmlaccess consumes the outageXML stored in doInBackground; clearing refreshing
				// afterwards means the next run skips the call unless it is set again.
				owner.xmlaccess();
				owner.refreshing = false;
			}
		}

		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();

		// On a failed client only the communication error is shown, which skips the other dialogs
		// and the version check.
		if ((soapClient != null) && soapClient.isFailed())
		{
			final DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.showCommunicationError(owner);
		}
		else
		{
			if (alertPending)
				showErrorDialog();

			if (errorPending)
				showErrorDialog();
			else if (successPending)
				showErrorDialog();
			else if (warningPending)
				showErrorDialog();
			else if (owner.hasError)
				showErrorDialog();

			if (owner.versionIncompatible)
				owner.service.showVersionUpdateDialog(owner);
		}
	}

	@Override
	protected void onPreExecute()
	{
		// The title is set only for a refresh; the message is always shown.
		if (owner.refreshing)
			owner.progressDialog.setTitle("Outage");

		owner.progressDialog.setMessage("Please wait...");
		owner.progressDialog.show();
	}
}
