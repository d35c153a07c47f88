package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * A listener for the Route link that opens directions to a location.
 */
class RouteMapClickListener implements View.OnClickListener {

    /**
     * A reference to the spawning adapter.
     */
    final RouteListAdapter adapter;
    /**
     * Index into locationRows for the row that owns this link.
     */
    final int position;

    /**
     * Creates a RouteMapClickListener for this row.
     * 
     * @param adpt A reference to the current adapter.
     * @param pos The position of the row.
     */
    RouteMapClickListener(RouteListAdapter adpt, int pos) { this.adapter = adpt; this.position = pos; }
	
    /**
     * Asks the user to enable GPS if it is off, otherwise opens the directions.
     */
    @Override
    public void onClick(View v) {
    
    	try {
       
    		AlertDialog.Builder alert;
    		
    		// Stored on the activity, replacing any earlier manager, and passed to openDirections.
    		adapter.information.locationManager = (LocationManager) adapter.information.getSystemService(Context.LOCATION_SERVICE);
    		
    		alert = new AlertDialog.Builder(adapter.information);
    		
    		alert.setCancelable(false);
    				
    			// If GPS is disabled, display an alert.
    			if (!adapter.information.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        	
    				// With GPS off, directions are not opened, even after the user enables GPS.
    				// The link must be tapped again.
    				alert.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
    				
    				alert.setNeutralButton("OK", new LocationSettingsListener(this));
    				
    				alert.setNegativeButton("Cancel", new LocationCancelListener(this));
    				
    				alert.show();
    				
    			} else {
    			
    				// Columns 10 and 11 are parsed as doubles. A null or non-numeric value throws,
    				// and the catch logs it and tells the user.
    				adapter.information.openDirections(adapter.information.locationManager, adapter.information.locationListener, Double.parseDouble(adapter.information.locationRows[position][10]),Double.parseDouble(adapter.information.locationRows[position][11]));
    			}
               
    		
            
    	} catch (Exception e) {
    		Log.e("RouteMapClickListener", "Unable to open directions", e);
    		Toast.makeText(adapter.information, "Unable to open the Route Map.", Toast.LENGTH_LONG).show();
    	}
    }
}
