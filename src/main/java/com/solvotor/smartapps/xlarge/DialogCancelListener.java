/*
 * Dialog click listener that holds the DeleteClickListener that opened the dialog. Clicking does
 * nothing, so no device is removed.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener

{

final DeleteClickListener parent;
	
	DialogCancelListener(DeleteClickListener gotParent)
	{
		
		parent = gotParent;
		
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id){}

}
