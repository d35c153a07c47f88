/*
 * Cancel handler of the GPS-disabled prompt. The click does nothing more, so no route is opened.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class RouteCancelListener
implements DialogInterface.OnClickListener
{
final RouteClickListener routeListener;

RouteCancelListener(RouteClickListener routeListener)
{
  this.routeListener = routeListener;
}

@Override
public void onClick(DialogInterface dialog, int which)
{
}
}
