/*
 * Dialog button listener that starts the stored intent with the stored context on click, and does
 * nothing when the intent is null. The DialogHelper it receives is kept but not read.
 */
package com.solvotor.smartapps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class StartActivityClickListener implements DialogInterface.OnClickListener {
	final DialogHelper helper;
	final Intent intent;
	final Context context;
	
	StartActivityClickListener(DialogHelper components, Intent intent1, Context context)
	{
		helper = components;
		intent = intent1;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		if (intent != null) context.startActivity(intent);
	}
}
