/*
 * Shows the push message passed in the launching intent under AppConfig2.pushMessageKey in a black
 * label. The soft keyboard is kept hidden, and uncaught exceptions on the UI thread go to
 * NotificationBarCrashHandler.
 */
package com.solvotor.smartapps.xlarge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

public class NotificationBar_xlarge extends Activity {
	/**
	 * Starts as the literal text "null" and is replaced in onCreate by the intent extra, which may
	 * itself be null.
	 */
	String text = "null";

	@Override
	public void onCreate(Bundle savedInstanceState)  {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		// Identifies the layout to use for this view
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Thread.currentThread().setUncaughtExceptionHandler(new NotificationBarCrashHandler(this));
		
		Intent intent = getIntent();

		// A missing extra gives null, which the label shows as empty text.
		text = intent.getStringExtra(AppConfig2.pushMessageKey);
		
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
		
	    TextView textview  = (TextView) findViewById(R.id.label);
	    
	    textview.setTextColor(Color.BLACK);
	    textview.setText(text); 
			}
}
