/*
 * Dialog button listener that starts a prebuilt Intent from the stored context.
 */
package com.solvotor.smartapps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/* IntentClickListener: Class */

class IntentClickListener implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		final Intent intent;
		final Context c;
		
		IntentClickListener(DialogHelper dialogFactory, Intent intent, Context c) 
		{
			this.dialogFactory = dialogFactory;
			this.intent = intent;
			this.c = c;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			// A null intent means the click starts nothing.
			if (intent != null) 
			{
				c.startActivity(intent);
			} 
		}
}  // IntentClickListener Class End
