package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener {
	
	/**
	 * A reference to the spawning adapter.
	 */
	final RouteListAdapter adapter;
	
	/**
	 * Tracker that will store the view object's position.
	 */
	final int position;
    
    CallClickListener(RouteListAdapter adapter, int pos) { this.adapter = adapter; this.position = pos; }
	
    /**
     * Starts a phone call to the number of this row.
     * 
     * @param v Not used.
     */
    @Override
    public void onClick(View v) {
    
    	try {
    	
    		// ACTION_CALL dials the raw column 7 value directly. Any failure, such as missing call
    		// permission, is swallowed silently.
    		adapter.information.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ adapter.information.locationRows[position][7])));
			
    	} catch (Exception e) {}
    }
}
