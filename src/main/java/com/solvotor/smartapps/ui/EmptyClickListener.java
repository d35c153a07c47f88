/*
 * Dialog button listener whose onClick does nothing. It only holds the RequestTask it was
 * constructed with.
 */
package com.solvotor.smartapps.ui;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final RequestTask task;

	EmptyClickListener(RequestTask requesttask)
	{
		task = requesttask;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
