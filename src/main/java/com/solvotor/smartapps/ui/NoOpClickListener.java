package com.solvotor.smartapps.ui;

import android.content.DialogInterface;

/* NoOpClickListener: Class */

class NoOpClickListener implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		
		NoOpClickListener(DialogHelper dialogFactory) {
			this.dialogFactory = dialogFactory;
		}
		
		/**
		 * A button using this listener does nothing more than close its dialog.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			// No op, just dismiss
		}
} // NoOpClickListener Class End
