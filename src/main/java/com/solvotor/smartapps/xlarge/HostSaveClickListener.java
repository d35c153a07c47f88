package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.view.View;

/**
 * A listener that saves the host settings entered by the user.
 */
class HostSaveClickListener implements View.OnClickListener {

    /**
     * A reference to the activity that uses this listener.
     */
    final MenuHostSettings_xlarge settings;
    
    /**
     * Creates an HostSaveClickListener for a given activity.
     * 
     * @param s The activity this listener is associated with.
     */
    HostSaveClickListener(MenuHostSettings_xlarge settings) {
    
    	this.settings = settings;
    	
    }
    
    /**
     * Validates the host and port values, saves them and shows the result in a popup.
     */
    @Override
    public void onClick(View v) {
    	       
        // The trimmed values are stored on the activity before validation, even when they are
        // rejected.
        settings.host = settings.hostInput.getText().toString().trim();
        
        settings.port = settings.portInput.getText().toString().trim();
        
        AlertDialog.Builder build = new AlertDialog.Builder(settings);
        
        build.setCancelable(false);
    
    	// The host is checked before the port, so only the first empty value is reported.
    	if(settings.host.length() <= 0) {
    		
    		build.setMessage("Host Value cannot be empty.");
        	
            build.setNeutralButton("OK", new HostEmptyDialogListener(this));
    		
    	} else if(settings.port.length() <= 0) {
    		
    		build.setMessage("Port Value cannot be empty.");
        	
            build.setNeutralButton("OK", new PortEmptyDialogListener(this));
            
    	} else if(!isNumericPort(settings.port)) {
    		
    		build.setMessage("Port Value must be a valid number.");
        	
            build.setNeutralButton("OK", new PortEmptyDialogListener(this));
            
    	} else {
    		
    		// Settings change only when both values are non-empty and the port is numeric.
    		settings.hostConfig.setHostText1(settings.host);
    		
    		// The port was checked above, so parseInt does not throw here.
    		settings.hostConfig.setHostPort(Integer.parseInt(settings.port));
    		
    		settings.hostConfig.setHttps(settings.httpsCheck.isChecked());
    		
    		build.setMessage("Host Configured.");
        	
            build.setNeutralButton("OK", new HostConfiguredDialogListener(this));
        	
    	}
    	
    	build.show();
        
    }
    
    private static boolean isNumericPort(String p) {
    	try {
    		Integer.parseInt(p);
    		return true;
    	} catch (NumberFormatException e) {
    		return false;
    	}
    }
}
