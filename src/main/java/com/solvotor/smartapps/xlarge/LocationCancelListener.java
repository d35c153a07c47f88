/*
 * Cancel button of the GPS-disabled alert; it does nothing beyond the alert closing, so no
 * directions open.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnClickListener {
    
	final RouteMapClickListener parent;
	
	LocationCancelListener(RouteMapClickListener parent) { this.parent = parent; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
