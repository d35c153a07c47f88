/*
 * Opens directions to the office at one list position when its Route link is clicked. It stores
 * the system LocationManager on the fragment. If the GPS provider is off, it shows a
 * non-cancelable prompt whose OK opens location settings. Otherwise it hands the row's coordinates
 * to the fragment's openRouteMap.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.view.View;
import android.widget.Toast;

class RouteClickListener
implements View.OnClickListener
{
final OfficeListAdapter adapter;
final int position;

RouteClickListener(OfficeListAdapter adapter, int position)
{
  this.adapter = adapter;
  this.position = position;
}

@Override
public void onClick(View v)
{
  try {
    OfficeLocationsFragment fragment = adapter.fragment;

    fragment.locationManager = ( (LocationManager) fragment.getActivity().getSystemService("location") );
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setCancelable(false);

    if (!fragment.locationManager.isProviderEnabled("gps"))
    {
      builder.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
      builder.setNeutralButton("OK", new OpenLocationSettingsListener(this));
      builder.setNegativeButton("Cancel", new RouteCancelListener(this));
      builder.show(); } else {
      // Columns 10 and 11 are parsed as doubles. A null or non-numeric value, such as from a row
      // with no Latitude element, throws and shows the toast below.
      fragment.openRouteMap(fragment.locationManager, fragment.locationListener, Double.parseDouble(fragment.listItems[this.position][10]), Double.parseDouble(fragment.listItems[this.position][11]));
    }
  }
  catch (Exception localException)
  {
    Toast.makeText(v.getContext(), "Route map is not available for this office.", Toast.LENGTH_SHORT).show();
  }
}
}
