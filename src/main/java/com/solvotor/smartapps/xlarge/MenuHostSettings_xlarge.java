/*
 * Shows a host settings form filled from AppPreferences with the host text, the port and the HTTPS
 * flag. Saving and closing are handled by HostSaveClickListener and CloseClickListener, and each
 * is given this activity so it can read the input fields. The soft keyboard stays hidden when the
 * form opens.
 */
package com.solvotor.smartapps.xlarge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.AppPreferences;

public class MenuHostSettings_xlarge extends CountTimer{

	SharedPreferences prefs;

	EditText hostInput;

	EditText portInput;

	Button saveButton;

	Button cancelButton;

	String host;

	String port;

	CheckBox httpsCheck;

	private ActivityTracker appConfig;
	AppPreferences hostConfig;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostsettings);

		appConfig = ActivityTracker.getInstance();
		hostConfig = AppPreferences.getInstance(getApplicationContext());

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		hostInput = (EditText) findViewById(R.id.hostVal1);
		portInput = (EditText) findViewById(R.id.portVal);
		saveButton = (Button) findViewById(R.id.sethosButton1);
		cancelButton = (Button) findViewById(R.id.hostCancel);
		httpsCheck = (CheckBox) findViewById(R.id.https);

		host = hostConfig.getHostText1();
		// The numeric port is turned into text by string concatenation, so a port of 8080 shows as
		// "8080".
		port = hostConfig.getHostPort() + "";

		hostInput.setText(host);
		portInput.setText(port);
		httpsCheck.setChecked(hostConfig.isHttps());


		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Both listeners are set only after the fields are filled, so a save reads the values
		// loaded above unless the user edits them.
		saveButton.setOnClickListener(new HostSaveClickListener(MenuHostSettings_xlarge.this));
		cancelButton.setOnClickListener(new CloseClickListener(MenuHostSettings_xlarge.this));

	}

}
