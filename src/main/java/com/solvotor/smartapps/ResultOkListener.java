/*
 * OK handler for SendEmailTask's result alert. The click adds nothing beyond the alert closing.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ResultOkListener
implements DialogInterface.OnClickListener
{
final SendEmailTask task;

ResultOkListener(SendEmailTask task)
{
  this.task = task;
}

@Override
public void onClick(DialogInterface dialog, int whichButton)
{
}
}
