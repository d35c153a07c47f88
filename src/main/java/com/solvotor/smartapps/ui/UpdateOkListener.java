package com.solvotor.smartapps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/* UpdateOkListener: Class */

class UpdateOkListener implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		final Context c;
		
		UpdateOkListener(DialogHelper dialogFactory, Context c) {
			this.dialogFactory = dialogFactory;
			this.c = c;
		}

		/**
		 * Opens this app's store page so the incompatible version can be updated.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + c.getPackageName()));
			c.startActivity(intent);
		}
}  // UpdateOkListener Class End
