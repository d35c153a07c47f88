/*
 * Shows the saved server host, port and HTTPS choice for editing. onCreate hides the title or
 * action bar depending on AppConfig2.osVersion and loads the values from AppPreferences into the
 * fields. Saving and cancelling are handed to HostSettingsSaveListener and CancelClickListener,
 * which receive this activity.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.AppPreferences;

public class MenuHostSettings extends CountTimer {
	EditText hostInput, portInput;
	Button saveButton, cancelButton;
	CheckBox httpsCheck;
	String host, port;
	private ActivityTracker appConfig;
	AppPreferences hostConfig;
	
	SharedPreferences prefs;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// osVersion holds the OS version parsed in Splash. requestWindowFeature must run
		// before setContentView.
		if (AppConfig2.osVersion < 3.0) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}		
		setContentView(R.layout.hostsettings);
		
	      try{
	          // Only above 3.0, so exactly 3.0 takes neither branch; any exception, such as a null
	          // action bar, is ignored.
	          if (AppConfig2.osVersion > 3.0)
	        	  getActionBar().hide();
	        } catch(Exception e){}

		appConfig = ActivityTracker.getInstance();
		hostConfig = AppPreferences.getInstance(this.getApplicationContext());

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		//Find views
		hostInput = (EditText) findViewById(R.id.hostVal1);
		portInput = (EditText) findViewById(R.id.portVal);
		saveButton = (Button) findViewById(R.id.sethosButton1);
		cancelButton = (Button) findViewById(R.id.hostCancel);
		httpsCheck = (CheckBox) findViewById(R.id.https);
		
		host = hostConfig.getHostText1();
		// Concatenation turns the stored port number into text, e.g. 8080 becomes "8080".
		port = "" + hostConfig.getHostPort();
		
		hostInput.setText(host);
		portInput.setText(port);
		httpsCheck.setChecked(hostConfig.isHttps());
		
		// The same auto-pay flags that AccountListFragment clears when its view is created.
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;
		saveButton.setOnClickListener(new HostSettingsSaveListener(MenuHostSettings.this));

		cancelButton.setOnClickListener(new CancelClickListener(MenuHostSettings.this));
	}
}
