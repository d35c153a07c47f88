package com.solvotor.smartapps.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.solvotor.smartapps.AcctListActvity;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.xlarge.Login_xlarge;

/* AccountClickListener: Class */

class AccountClickListener implements DialogInterface.OnClickListener 
{
		final DialogHelper dialogFactory;
		final Context c;
		
		AccountClickListener(DialogHelper dialogFactory, Context c) {
			this.dialogFactory = dialogFactory;
			this.c = c;
		}

		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			// A screen opens only while screenIndex is below 2. Phones get AcctListActvity and
			// tablets get Login_xlarge. At 2 or more, the click only closes the dialog.
			if (AppConfig2.screenIndex < 2 && AppConfig2.isTablet == false)
			{
				Intent i = new Intent(c, AcctListActvity.class);
				c.startActivity(i);
			}
			else if (AppConfig2.screenIndex < 2)  
			{
				Intent i = new Intent(c, Login_xlarge.class);
				c.startActivity(i);
			}
		}
	} // AccountClickListener Class End
