/*
 * Dialog button listener that starts the Splash activity from the stored context.
 */
package com.solvotor.smartapps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solvotor.smartapps.Splash;

/* SplashClickListener: Class */

class SplashClickListener implements DialogInterface.OnClickListener 
{
	final DialogHelper dialogFactory;
	final Context c;
	SplashClickListener(DialogHelper dialogFactory, Context c) 
	{
			this.dialogFactory = dialogFactory;
			this.c = c;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The which argument is ignored, so every button bound to this listener does the same
		// thing.
		Intent intent = new Intent(c, Splash.class);
		
		c.startActivity(intent);
	}
}  // SplashClickListener End Class
