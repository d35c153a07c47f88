package com.solvotor.smartapps.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.solvotor.smartapps.AcctListActvity;
import com.solvotor.smartapps.AppConfig2;

/* DismissAccountClickListener: Class */

class DismissAccountClickListener implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		final Dialog dialog;
		final Context c;
		
		DismissAccountClickListener(DialogHelper dialogFactory, Dialog dialog, Context c) 
		{
			this.dialogFactory = dialogFactory;
			this.dialog = dialog;
			this.c = c;
		}
		
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		@Override
		public void onClick(DialogInterface dialogInterface, int which) 
		{
			// Dismissal comes first, so the dialog closes even when screenIndex is 2 or more and
			// nothing opens. Unlike AccountClickListener, tablets also go to AcctListActvity.
			dialog.dismiss();
			
			if (AppConfig2.screenIndex < 2)
			{
				Intent i = new Intent(c, AcctListActvity.class);
				c.startActivity(i);
			}
		} // DismissAccountClickListener onClick Method end
	}    // DismissAccountClickListener Class End
