package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

/**
 * A dialog button listener of the MenuInformation activity that does nothing.
 */
class InformationDialogListener implements DialogInterface.OnClickListener {
	
    /**
     * A reference to the activity that uses this listener.
     */
    final MenuInformation_xlarge information;
	
    /**
     * Creates an InformationDialogListener for the given activity.
     * 
     * @param x The activity this listener is associated with.
     */
	InformationDialogListener(MenuInformation_xlarge information) { this.information = information; }
	
    /**
     * Does nothing.
     * 
     * @param dialog Not used.
     * @param which Not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
