/*
 * Dialog click listener that holds the SubscriptionUpdateTask that created it. Its onClick does
 * nothing, so a click has only the dialog's own effect.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener{
	
	final SubscriptionUpdateTask parent;
	
	ConfirmCancelListener(SubscriptionUpdateTask gotParent)
	{
		
		parent = gotParent;
		
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id){}
}
