package com.solvotor.smartapps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/* UntrustedOpenListener: Class */

class UntrustedOpenListener implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		final String uri;
		final Context c;
		
		UntrustedOpenListener(DialogHelper dialogFactory, String uri, Context c) {
			this.dialogFactory = dialogFactory;
			this.uri = uri;
			this.c = c;
		}

		/**
		 * Opens the untrusted page in the default browser instead of the app's web view.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			c.startActivity(intent);
		}
}  // UntrustedOpenListener Class End
