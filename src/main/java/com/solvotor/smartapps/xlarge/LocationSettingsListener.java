/*
 * OK button of the GPS-disabled alert: opens the system location settings screen from the
 * information activity, reached through the route listener's adapter. Directions do not open
 * afterwards; the user taps Route again.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    
	final RouteMapClickListener parent;
	
	LocationSettingsListener(RouteMapClickListener parent) { this.parent = parent; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	
    	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        
    	parent.adapter.information.startActivity(intent);
    	
    	
    }
}
