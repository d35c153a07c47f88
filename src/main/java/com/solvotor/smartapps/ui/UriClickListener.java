package com.solvotor.smartapps.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/* UriClickListener: Class */

class UriClickListener implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		final Dialog dialog;
		final String uri;
		final Context c;
		
		UriClickListener(DialogHelper dialogFactory, Dialog dialog, String uri, Context c) 
		{
			this.dialogFactory = dialogFactory;
			this.dialog = dialog;
			this.uri = uri;
			this.c = c;
		}
		
		@Override
		public void onClick(DialogInterface dialogInterface, int which) 
		{
			// The stored dialog is dismissed, not dialogInterface, before uri is handed to whatever app
			// handles ACTION_VIEW.
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			c.startActivity(intent);
		}
   }  // UriClickListener Class End
