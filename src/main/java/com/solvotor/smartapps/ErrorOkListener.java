/*
 * OK handler for the validation alerts shown by SendEmailClickListener. Its click does nothing
 * beyond the alert closing itself.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ErrorOkListener
implements DialogInterface.OnClickListener
{
final SendEmailClickListener sendListener;

ErrorOkListener(SendEmailClickListener sendListener)
{
  this.sendListener = sendListener;
}

@Override
public void onClick(DialogInterface dialog, int whichButton)
{
}
}
