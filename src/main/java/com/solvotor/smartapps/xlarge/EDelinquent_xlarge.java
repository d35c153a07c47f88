/*
 * Edits the E-Delinquent delivery settings: a spinner picks the delivery option, and two email
 * fields with matching confirmation fields are filled from the eBillData XML passed in the intent.
 * onCreate replaces the spinner labels with the delinquentTypes list held statically by
 * ENotificationTab_xlarge, so that list must already be loaded. It then calls fillFields.
 * fillFields sets reloadOnResume, so every onResume after it, including the first one, fills the
 * form again. Spinner changes are handled by EDelinquentSpinnerListener and submits by
 * EDelinquentEmailValidationListener.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.ui.AccountMenuListener;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class EDelinquent_xlarge extends CountTimer {
	
	String memberSeparator5;
	String eBillData3;
	int position;

	HashMap params;
	HashMap typeLabels;


	Button submitButton;

	EditText email1Field;
	EditText email2Field;
	EditText confirmEmail1Field;
	EditText confirmEmail2Field;

	Spinner suffixSpinner;
	SharedPreferences preferences;
	AlertDialog.Builder dialogBuilder;

	public String sessionKey;
	public String accountKey;
	/**
	 * Becomes true on the first fillFields call and makes onResume refill the form from
	 * eBillData3.
	 */
	Boolean reloadOnResume = false;
	String selectedSuffix = null;
    /**
     * These are the default spinner labels. onCreate overwrites them by index from
     * delinquentTypes, which must therefore hold at most three entries.
     */
    String[] deliveryOptions = {"Paper", "E-Delinquent", "Paper & E-Delinquent"};
	Pattern emailPattern = null;
	
	@Override
	public void onBackPressed() {
		// no-op
	}
	
	/**
	 * A missing or unreadable email tag leaves that email empty, and each email field and its
	 * confirmation field get the same text. The code2 tag is parsed as an int and used directly as
	 * the spinner position; for example, a code2 of 1 selects the second option. If that parse
	 * fails, the outer catch swallows the error and the email fields keep their previous text.
	 */
	public void fillFields() {

		try {
			reloadOnResume = true;
			AppUtils utils = new AppUtils(getApplicationContext());
			String email1 = "",email2 = "";
			try {
				email1 = utils.getXmlText(eBillData3, "email1").trim();
			}catch(Exception e){}
			try {
				email2 = utils.getXmlText(eBillData3, "email2").trim();
			}catch(Exception e){}
			int delivery = Integer.parseInt(utils.getXmlText(eBillData3, "code2"));
            suffixSpinner.setSelection(delivery);
			
	    	if (email1.length() > 0  && email1 != null) {
	    		email1Field.setText(email1);
	    		confirmEmail1Field.setText(email1);
	    		
	    	} else {
	    		email1Field.setText("");
	    		confirmEmail1Field.setText("");
	    	}
	    	
	    	if (email2.length() > 0  && email2 != null) {
	    		email2Field.setText(email2);
	    		confirmEmail2Field.setText(email2);
	    		
	    	} else {
	    		email2Field.setText("");
	    		confirmEmail2Field.setText("");
	    	}

	    	suffixSpinner.requestFocus();
		} catch (Exception e) {
		}
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// The no-title feature is requested before setContentView, which the platform requires for
		// window features, and only when osVersion is below 3.
		if (AppConfig2.osVersion < 3) {
			requestWindowFeature( Window.FEATURE_NO_TITLE );
		}
		
        setContentView(R.layout.edelinquent);

        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			memberSeparator5 = extras.getString("mbrsep");
			position = extras.getInt("position");
			eBillData3=extras.getString("eBillData");
		}
		
        // exception handling
        try {
            Thread.currentThread().setUncaughtExceptionHandler(new EDelinquentExceptionHandler(this));

        } catch (SecurityException se) {
		}

        
        // build param maps
    	params = new HashMap();
		params.put("mbrsep", memberSeparator5);
		params.put("position", position);
		eBillData3=extras.getString("eBillData");
		
		// Clears the static profileDirty flag each time this screen is created.
		AppConfig2.profileDirty = false;

        AppUtils appUtils = new AppUtils(getApplicationContext());
		typeLabels = new HashMap();
		// typeLabels maps each type's element 1, its displayed text, to element 0. Element 1 also
		// replaces the spinner label at the same index.
		for (int i = 0; i < ENotificationTab_xlarge.delinquentTypes.size(); i++ ) {
			String[] typeList = (String[]) ENotificationTab_xlarge.delinquentTypes.get(i);
			typeLabels.put(typeList[1], typeList[0]);
            deliveryOptions[i] = typeList[1];
		}

        // The ANDROID_ID setting is added to params as hrdwrId before the AccountMenuListener
        // receives the map.
        String deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("hrdwrId", deviceId);
        // setup menu-button listeners
        new AccountMenuListener(this, params);

        // retrieve preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sessionKey=preferenceStore.getPrefLocations();
        accountKey=preferenceStore.getLocLastUpdate();
		
		// application has unique device-id
        if (sessionKey != null) {
        	AppConfig2.userId = sessionKey;
            if (AppConfig2.offlineMode) {
                AppConfig2.offlineMode = true;
            } else {
                AppConfig2.offlineMode = false;
            }

        } else {
            AppConfig2.offlineMode = true;
        }

        deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		submitButton = (Button) findViewById(R.id.submit);
    	email1Field = (EditText) findViewById(R.id.email1val);
    	email2Field = (EditText) findViewById(R.id.email2val);
    	confirmEmail1Field = (EditText) findViewById(R.id.cnfrmemailval);
    	confirmEmail2Field = (EditText) findViewById(R.id.cnfrmemail2val);
        suffixSpinner = (Spinner) findViewById(R.id.suffix1);
        // The adapter is built after the loop has replaced the labels. fillFields runs after the
        // adapter is set, so its selection index refers to those entries.
        ArrayAdapter spinnerAdapter = appUtils.createColoredSpinnerAdapter(deliveryOptions, this);
    	suffixSpinner.setAdapter(spinnerAdapter);
		fillFields();
    	suffixSpinner.requestFocus();
    	// The item-selected listener is attached after fillFields has made the initial selection.
    	suffixSpinner.setOnItemSelectedListener(new EDelinquentSpinnerListener(this));
		submitButton.setOnClickListener(new EDelinquentEmailValidationListener(this));
    }
    
	/**
	 * This also runs right after onCreate, so fillFields runs twice when the screen is created.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (reloadOnResume) {
			fillFields();
		}
	}
    
}
