/*
 * Dialog button listener whose onClick does nothing, so the button just dismisses the dialog. It
 * keeps the DialogHelper it was built with.
 */
package com.solvotor.smartapps.ui;

import android.content.DialogInterface;

class NoOpOkListener implements DialogInterface.OnClickListener {
	final DialogHelper helper;
	
	NoOpOkListener(DialogHelper components)
	{
		helper = components;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {}
}
