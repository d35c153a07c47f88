package com.solvotor.smartapps.ui;

import android.content.DialogInterface;

/* NoOpClickListener2: Class */

class NoOpClickListener2 implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		NoOpClickListener2(DialogHelper dialogFactory) {
			this.dialogFactory = dialogFactory;
		}
		/**
		 * Like NoOpClickListener, the click only closes the dialog.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			// No op, just dismiss
		}
}  // NoOpClickListener2 End Class
