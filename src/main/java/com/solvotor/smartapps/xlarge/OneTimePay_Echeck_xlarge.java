/*
 * E-check one-time payment screen. After OneTimePayEcheckUI's onCreate, it chooses a layout from
 * AppConfig2.isTablet and reads the position and member separator from the intent. It then fills
 * the parent's intentExtras, sharedPreferences and locationsData fields. Any exception in that
 * setup is swallowed, leaving the later fields as they were.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.comnui.OneTimePayEcheckUI;

import java.util.HashMap;

public class OneTimePay_Echeck_xlarge extends OneTimePayEcheckUI {
	
		boolean echeckEnabled = false;
	
		String echeckProfile = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// AppConfig2.isTablet picks the archose layout over the standard one.
		if (AppConfig2.isTablet){
			setContentView(R.layout.archose_onetimepay_echeck);
		}
		else {
		setContentView(R.layout.onetimepay_echeck);
		}

		AppConfig2.screenIndex = 16;
			
		try {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					accountPosition = extras.getInt("position");
					memberSeparator = extras.getString("mbrsep");
				}
				// Without extras, the map carries the parent's existing accountPosition and
				// memberSeparator values.
				intentExtras = new HashMap();
				intentExtras.put("mbrsep", memberSeparator);
				intentExtras.put("position", accountPosition);
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
				locationsData = preferenceStore.getPrefLocations();
				
				// turns off auto popping the keyboard
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
				try
				{
					// Only a SecurityException is ignored here; other exceptions fall through to
					// the outer catch.
					Thread.currentThread().setUncaughtExceptionHandler(new EcheckPayCrashHandler(this));
				
				} 
		        catch (SecurityException e) {}
			        // If the Exception Handler doesn't work, ignore it
	}
	catch (Exception e){}
	}
	
}
