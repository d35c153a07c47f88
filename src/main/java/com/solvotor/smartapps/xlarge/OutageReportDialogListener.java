/*
 * OK handler for the outage report result dialog. It marks the app config dirty and sets the
 * request screen to AccountInfo; when the report succeeded, it also runs AccountLoginTask with the
 * owner's request params set for the ReportOutage screen and navigateAcctInfo false. Any exception
 * is printed and not rethrown.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.tasks.AccountLoginTask;
import com.solvotor.smartapps.ui.RequestTask;

class OutageReportDialogListener implements DialogInterface.OnClickListener
{
	final OutageReportTask owner;

	OutageReportDialogListener(final OutageReportTask owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
		try
		{
			AppConfig2.dirty = true;
			RequestTask.screen = "AccountInfo";

			if (owner.succeeded)
			{
				owner.owner.requestParams.put("screen", "ReportOutage");
				owner.owner.requestParams.put("navigateAcctInfo", false);

				final AccountLoginTask accountLoginTask = new AccountLoginTask(owner.owner, owner.owner.requestParams);
				accountLoginTask.execute(new Integer[0]);
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
