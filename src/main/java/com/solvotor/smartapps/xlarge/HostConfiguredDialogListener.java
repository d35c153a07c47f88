/*
 * Answers the OK button of the "Host Configured." alert by starting the Splash activity from the
 * settings activity held by the save listener; the settings activity itself is not finished here.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;
import android.content.Intent;

import com.solvotor.smartapps.Splash;

class HostConfiguredDialogListener implements DialogInterface.OnClickListener {
	
	
    final HostSaveClickListener parent;
    
	HostConfiguredDialogListener(HostSaveClickListener parent) { this.parent = parent; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent intent = new Intent(parent.settings, Splash.class);
        
		parent.settings.startActivity(intent);
        
        
	}
}
