/*
 * Checks the contact phone before an outage report is submitted for the selected item, and acts
 * only when that item is not featured. The three phone fields are trimmed and joined. A checked
 * callback with an empty phone gives a required-field alert, and a non-empty phone that fails
 * isValidPhoneOrLocal gives an invalid-number alert. Otherwise OutageReportTask starts. Alerts go
 * through the static ReportOutage_xlarge.dialogBuilder, and any exception is swallowed.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.view.View;

import com.solvotor.smartapps.ui.AppUtils;

class ReportSubmitListener implements View.OnClickListener
{
	final ReportOutage_xlarge owner;

	ReportSubmitListener(final ReportOutage_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	private void showAlertDialog()
	{
		// Relies on onClick having created the static builder and set its message first.
		ReportOutage_xlarge.dialogBuilder.setNeutralButton("OK", new ReportAlertOkListener(this));
		ReportOutage_xlarge.dialogBuilder.show();
	}

	@Override
	public void onClick(final View view)
	{
		// For a featured item the click does nothing.
		if (!owner.configManager.getItems().get(owner.position).isFeatured())
		{
			ReportOutage_xlarge.dialogBuilder = new AlertDialog.Builder(owner);
			ReportOutage_xlarge.dialogBuilder.setCancelable(false);
			final AppUtils appUtils = new AppUtils(owner.getApplicationContext());

			try
			{
				if (owner.callBackCheck.isChecked() && (((owner.areaCodeField.getText().toString().trim()
						+ owner.prefixField.getText().toString().trim() + owner.lineField.getText().toString().trim())
						.length() <= 0) || (owner.areaCodeField.getText().toString().trim()
						+ owner.prefixField.getText().toString().trim() + owner.lineField.getText().toString().trim() == null)))
				{
					ReportOutage_xlarge.dialogBuilder.setMessage("Contact Phone: The Required field cannot be empty.");
					showAlertDialog();
					owner.areaCodeField.requestFocus();
				}
				else if (((owner.areaCodeField.getText().toString().trim() + owner.prefixField.getText().toString().trim()
						+ owner.lineField.getText().toString().trim()).length() > 0)
						&& !appUtils.isValidPhoneOrLocal(owner.areaCodeField.getText().toString().trim(), owner.prefixField
								.getText().toString().trim(), owner.lineField.getText().toString().trim()))
				{
					ReportOutage_xlarge.dialogBuilder.setMessage("Contact Phone: Invalid Contact Phone Number.");

					// An all-zero entry such as 000/000/0000 also clears the three fields before
					// the alert.
					if ((owner.areaCodeField.getText().toString().trim() + owner.prefixField.getText().toString().trim()
							+ owner.lineField.getText().toString().trim()).equals("0000000000"))
					{
						owner.areaCodeField.setText("");
						owner.prefixField.setText("");
						owner.lineField.setText("");
					}

					showAlertDialog();
					owner.areaCodeField.requestFocus();
				}
				else
					new OutageReportTask(owner).execute(0L);
			}
			catch (final NullPointerException npe)
			{

			}
			catch (final Exception e)
			{

			}
		}
	}
}
