/*
 * Shows a push message, passed in the intent under AppConfig2.pushMessageKey, in a black label. A
 * CrashHandler is installed on the current thread, and smaller screens are locked to portrait.
 */
package com.solvotor.smartapps;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

public class NotificationBar extends Activity {
	String message = "null";

	@Override
	public void onCreate(Bundle savedInstanceState) {	        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		Thread.currentThread().
		setUncaughtExceptionHandler(new CrashHandler(this));

		message = getIntent().getStringExtra(AppConfig2.pushMessageKey);		

		//Get the dimensions of the device
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();  // deprecated
		int height = display.getHeight();
		//Orient according to device dimensions

		if(width<800 && height<1280) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			if (width>800 && width<1280)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		TextView text = (TextView) findViewById(R.id.label);
		text.setTextColor(Color.BLACK);		
		text.setText(message);		
	}
}
