/*
 * Dialog click handler with an empty onClick, so a click starts no work of its own.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener{
		
		final AccList_xlarge activity;
		
		DialogNoOpListener(AccList_xlarge activity) {
			this.activity = activity;
		}
		
		@Override
			public void onClick(DialogInterface dialog, int id) {
				 
			  }
		  }
