/*
 * OK handler of the GPS-disabled prompt. It opens the system location source settings through the
 * fragment reached via the route listener's adapter.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener
implements DialogInterface.OnClickListener
{
final RouteClickListener routeListener;

OpenLocationSettingsListener(RouteClickListener routeListener)
{
  this.routeListener = routeListener;
}

@Override
public void onClick(DialogInterface dialog, int whichButton)
{
  Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
  routeListener.adapter.fragment.startActivity(intent);
}
}
