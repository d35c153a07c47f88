/*
 * Dialog button listener that keeps a DialogHelper reference and takes no action when clicked.
 */
package com.solvotor.smartapps.ui;

import android.content.DialogInterface;

class NoOpClickListener3 implements DialogInterface.OnClickListener 
{
	final DialogHelper dialogFactory;
	NoOpClickListener3(DialogHelper dialogFactory) 
	{
			this.dialogFactory = dialogFactory;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// No op, just dismiss
	}
}  // NoOpClickListener3 End Class
