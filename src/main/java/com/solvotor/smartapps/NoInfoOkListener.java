/*
 * OK handler for the "No Information exists." alert. Its click does nothing further.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class NoInfoOkListener
implements DialogInterface.OnClickListener
{
final OfficeLocationsFragment fragment;

NoInfoOkListener(OfficeLocationsFragment fragment)
{
  this.fragment = fragment;
}

@Override
public void onClick(DialogInterface dialog, int whichButton) {}
}
