/*
 * Builds the e-bill preferences form shown in the E-Bill tab of ENotificationsFragment. onCreate
 * sets the window mode and the AppPreferences session, then onCreateView reads the arguments,
 * fills the bill-type spinner from ENotificationsFragment.ebillTypes and calls populateFields to
 * prefill the e-mail pairs and bill code from the eBillData XML. On submit, EmailSubmitListener
 * reads the inputs, spinner, billCodes, memberSeparator and position straight from this fragment's
 * package-visible fields. The Android lifecycle runs onCreate before onCreateView, which is what
 * makes session usable there.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class EBillFragment extends android.support.v4.app.Fragment {
	
	private View rootView;	
	private AppPreferences session;
	EditText email1Input = null;
	EditText email2Input = null;
	EditText confirmEmail1Input = null;
	EditText confirmEmail2Input = null;
	AlertDialog.Builder dialogBuilder = null;
	Button submitButton;
	
	SharedPreferences prefs;
	
	Pattern emailPattern = null;

	String selectedSuffix = null;
	
	int position;
	
	public String ebillAccount;
	public String delinquentAccount;
	
	/**
	 * Spinner labels; onCreateView overwrites them in order with the labels taken from ebillTypes
	 * before the adapter is built.
	 */
	String[] billOptions = { "Paper", "E-Bill", "Paper & E-Bill" };
	String memberSeparator;
	String eBillData;
	
	Spinner suffixSpinner;

	/**
	 * Maps each spinner label to its bill code; EmailSubmitListener looks up the selected label
	 * here to get the billcode it sends.
	 */
	HashMap billCodes;
	
	Boolean validating = false;
	HashMap params;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	
		Bundle arguments = getArguments();
		
		if ( arguments != null ) {
			this.memberSeparator = arguments.getString("mbrsep");
			this.position = arguments.getInt("position");
			this.eBillData = arguments.getString("eBillData");
		}
		
		rootView = inflater.inflate(R.layout.ebill, container, false);
		
		try {
			
			AutoPayCreditCardFragment.autoPayEnabled = false;
			AutoPayEcheckFragment.fetchOnStart = false;
			
			try {
				// EBillCrashHandler hands uncaught exceptions on this thread to the thread's
				// group; a SecurityException just leaves the existing handler in place.
				Thread.currentThread().setUncaughtExceptionHandler( new EBillCrashHandler(EBillFragment.this));
			} catch ( SecurityException ex ) {

			}
			
			params = new HashMap();
			params.put("mbrsep", memberSeparator);
			params.put("position", position);
			params.put("eBillData", eBillData);
			
			AppConfig2.profileDirty = false;
						
			AppUtils appUtils = new AppUtils(getActivity());
			
			billCodes = new HashMap();
			
			// Each ebillTypes entry is a String[] with the code at [0] and the label at [1]; the
			// label becomes the billCodes key and replaces billOptions at the same index, so the
			// spinner order follows ebillTypes.
			for ( int i = 0; i < ENotificationsFragment.ebillTypes.size(); i++ ) {
				String[] billType = (String[])ENotificationsFragment.ebillTypes.get(i);
				billCodes.put( billType[1], billType[0] );
				
				billOptions[i] = billType[1];
			}
			
			// Device ID is sent along with the request parameters
			String sHarwareId =
					Settings.System.getString(getActivity().getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			params.put( "hrdwrId", sHarwareId );
			
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());			

			// When the preference value is present it becomes AppConfig2.userId and offline mode
			// keeps its current value; when it is null offline mode is forced on.
			ebillAccount = session.getPrefLocations();
			delinquentAccount = session.getProfileName();
			
			if( ebillAccount != null) {
				AppConfig2.userId = ebillAccount;
				
				if( AppConfig2.offlineMode )					
					AppConfig2.offlineMode = true;
				else
					AppConfig2.offlineMode = false;
				
			} else {
				AppConfig2.offlineMode = true;
			}
			
			submitButton = (Button) rootView.findViewById(R.id.submit);
			email1Input = (EditText) rootView.findViewById(R.id.email1val);
			email2Input = (EditText) rootView.findViewById(R.id.email2val);
			confirmEmail1Input = (EditText) rootView.findViewById(R.id.cnfrmemailval);
			confirmEmail2Input = (EditText) rootView.findViewById(R.id.cnfrmemail2val);

			suffixSpinner= (Spinner) rootView.findViewById(R.id.suffix1);

			// Built after the loop above, so the adapter shows the ebillTypes labels rather than
			// the defaults.
			ArrayAdapter<String> suffixAdapter = appUtils.createSpinnerAdapter(billOptions, getActivity());
			
			suffixSpinner.setAdapter(suffixAdapter);

			// Must come after the inputs and the spinner adapter are assigned, since
			// populateFields writes into the fields and selects a spinner position.
			populateFields();
			
			suffixSpinner.requestFocus();
			suffixSpinner.setOnItemSelectedListener( new SuffixSelectionListener(this));
			submitButton.setOnClickListener( new EmailSubmitListener(this) );				
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard
		// instead of resizing the layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);	
		
		try {
			// The action bar is hidden only when osVersion exceeds 3.00. Any exception here is
			// ignored.
			if( AppConfig2.osVersion > 3.00 )
				getActivity().getActionBar().hide();
		}catch( Exception ex ) {
			
		}
		
		// onCreateView reads session, so it has to be set here.
		session = AppPreferences.getInstance(getActivity());
	}
	
	/**
	 * Fills the form from the XML in eBillData. A missing e-mail tag leaves that pair empty. A
	 * missing or non-numeric code1 leaves the current spinner selection.
	 */
	public void populateFields() {
		
		String emailAddress1 = "";
		String emailAddress2 = "";
		int billCode = 0;
		
		try {
			
			validating = true;
			AppUtils appUtils = new AppUtils(getActivity());
			
			try {
				emailAddress1 = appUtils.getXmlText(eBillData, "email1").trim();
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				emailAddress2 = appUtils.getXmlText(eBillData, "email2").trim();
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				// code1 is used directly as the spinner position, so a value of "2" selects the
				// third entry of billOptions.
				billCode = Integer.parseInt( appUtils.getXmlText(eBillData, "code1") );
				suffixSpinner.setSelection(billCode);
			}
			catch(Exception ex) {
			}
			
			// Each confirm field gets the same address, so resubmitting an unchanged form passes
			// the equality checks in EmailSubmitListener.
			if (emailAddress1 != null && emailAddress1.length() > 0) {
				email1Input.setText(emailAddress1);
				confirmEmail1Input.setText(emailAddress1);
			} else {
				email1Input.setText("");
				confirmEmail1Input.setText("");
			}
			
			if (emailAddress2 != null && emailAddress2.length() > 0) {
				email2Input.setText(emailAddress2);
				confirmEmail2Input.setText(emailAddress2);
			} else {
				email2Input.setText("");
				confirmEmail2Input.setText("");
			}
			
			suffixSpinner.requestFocus();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public View getView() {
		
	  View view = super.getView();
	  
	  // super.getView() is null before onCreateView returns and after the view is destroyed; the
	  // view built in onCreateView is returned instead.
	  if (view == null) {
	      view = rootView;
	  } 
  
	  return view;
	
	}
	
}
