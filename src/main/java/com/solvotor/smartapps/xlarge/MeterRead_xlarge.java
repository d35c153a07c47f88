/*
 * Shows one account's meter details and builds a row of single-digit boxes for entering a new
 * meter reading. onCreate reads the member separator, position, account info and a tagged
 * meter-data string from the launching intent. It pulls a fixed list of tags from that string into
 * meterData and copies the request values into CountTimer's fields so the shared screen frame can
 * reuse them. The meterreadingdials tag sets how many digit boxes there are, and each box holds
 * one numeric character. The date goes through showDatePicker and ReadingDateSetListener, and
 * SubmitReadingClickListener handles the submit button.
 */
package com.solvotor.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class MeterRead_xlarge extends CountTimer {
	
	/**
	 * Filled once in onCreate with one entry per name in the tags array. A tag whose extraction
	 * throws is stored as an empty string.
	 */
	HashMap<String, String>		meterData;
	
	/**
	 * Hidden when meterreadingstatus is any number other than 7.
	 */
	RelativeLayout				meterDataLayout;
	RelativeLayout 				meterBoxesLayout;
	// Holds the meter boxes and the submit button, which SubmitReadingClickListener moves.
	RelativeLayout				rootLayout;

	Button						submitButton;
	Button						datePickerButton;
	EditText					dateField;
	EditText					emailField;

	/**
	 * Raw meter data from the metrDtsData intent extra; every meterData value is extracted from
	 * it.
	 */
	String						metrDtsData;
	
	String						memberSep;
	int							position;
	String						accountInfo;

	CheckBox					overrideCheck;
	
	String						androidId;
	
	TextView					accountNumberView;
	TextView					serviceAddressView;
	TextView					accountStatusView;
	TextView					meterNumberView;
	TextView					readStatsView;
	TextView					editMessageView;
	TextView					lastReadingView;
	TextView					lastReadingValueView;
	
	/**
	 * Static, so every instance of this class shares it; onCreate resets it to false.
	 */
	static boolean readingActive = false;
	
	public String						sessionKey;
	public String						sessionId;
	
	RelativeLayout.LayoutParams			accountStatusParams;
	
	HashMap						requestParams;
	StringBuffer								buffer;
	
	// these are used in the date picker
	
	int			year;
	
	int			month;
	int			day;
	
	DialogHelper					utils;
	
	/**
	 * Stays 30 unless the noofdays tag parses as an integer.
	 */
	int							numberOfDays = 30;
	
	/**
	 * Number of digit boxes, taken from the meterreadingdials tag, or 0 when that tag is not an
	 * integer.
	 */
	int							dialCount;
	
	SharedPreferences			preferences;
								
	private ActivityTracker			dataManager;
	
	String						pendingValue = null;

	private DatePickerDialog datePickerDialog = null;
	
	/**
	 * One box per dial, created in dial order in onCreate.
	 */
	EditText[] digitFields;
	
	/**
	 * Passed to every DatePickerDialog that showDatePicker creates.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener =  new ReadingDateSetListener(this);
	
		/**
		 * Opens a date picker seeded from theDate in MM/dd/yy form; "03/15/24" opens on 15 March
		 * 2024. Null, empty or unparseable input leaves the calendar at today. Any dialog already
		 * held is dismissed first, and any exception while building or showing the dialog is
		 * printed and swallowed.
		 */
		void showDatePicker(String theDate){
			try {
			final Calendar calendar = Calendar.getInstance();
			if (theDate!=null && theDate.length()>0){
			
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
					calendar.setTime(dateFormat.parse(theDate));
				} catch (Exception e) {
					e.printStackTrace();
				}
						
			}
			
			// Calendar.MONTH is zero-based, so the March example stores 2 here.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);

			if (datePickerDialog!=null){
				datePickerDialog.dismiss();
			}
			
			 // Only API level 24 gets an explicit Material light alert theme; other levels use the
			 // default dialog theme.
			 if (Build.VERSION.SDK_INT==24){
					datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert,
							dateSetListener, year, month, day);
				}
				else {
					datePickerDialog = new DatePickerDialog(this, 
																     dateSetListener, 
																     year, month, day);
				}
			
			// displays the Date Picker
			datePickerDialog.show();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		
	/**
	 * Sets the account status label's left margin to 500 dp, converted to pixels with
	 * displayDensity; a density of 2.0 gives 1000 px.
	 */
	private void applyLandscapeMargin()
	{
		TextView acctStatus =(TextView) findViewById(R.id.acctStatus);
		accountStatusParams = (RelativeLayout.LayoutParams) acctStatus.getLayoutParams();
		accountStatusParams.leftMargin = (int) (500 * displayDensity); 
		acctStatus.setLayoutParams(accountStatusParams);
	}

	/**
	 * Same as the landscape version but 400 dp, so a density of 2.0 gives 800 px.
	 */
	private void applyPortraitMargin()
	{
		TextView acctStatus =(TextView) findViewById(R.id.acctStatus);
		accountStatusParams = (RelativeLayout.LayoutParams) acctStatus.getLayoutParams();
		accountStatusParams.leftMargin = (int) (400 * displayDensity);
		acctStatus.setLayoutParams(accountStatusParams);
	}
		
		/**
		 * Writes the year, month and day fields into dateField as MM/dd/yy. The field is enabled
		 * only for the write and disabled again, so the visible date changes only through code
		 * such as the picker path.
		 */
		void updateDateField(){
		
			String stringYear = String.valueOf(year);
			if (stringYear.length()==4){
				stringYear.substring(2,4);
			}
			
			dateField.setEnabled(true);
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
			
			Date date = new java.util.Date(year, month, day);
			String newFormat = dateFormat.format(date);

		// updates the Date on screen so the user knows what the
		// latest value is.
		
			dateField.setText(newFormat);
			dateField.setEnabled(false);
		}
		
		
		/**
		 * AppConfig2.isPortrait is updated first. Landscape then lays out with the menu open and the
		 * wider margin; portrait closes the menu.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) 
		{
		    super.onConfigurationChanged(newConfig);
		    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		    {	
		    	AppConfig2.isPortrait = false;	
				showSideMenu();
		    	applyLandscapeMargin();
		    }
		    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		    {	
		    	AppConfig2.isPortrait = true;
		   	
				hideSideMenu();
		    	applyPortraitMargin();
		    }
		}
		
	/**
	 * Does nothing, so the back key never closes this screen.
	 */
	@Override
	public void onBackPressed() 
	{
		//empty method to override default backpressed method
	}

	/**
	 * Builds the screen in a fixed order. It reads the extras and sets up the shared frame, then
	 * parses the meter data and fills the labels. Last it creates the digit boxes and wires their
	 * watchers. Each guarded block swallows its own failures, so a bad tag blanks part of the
	 * screen instead of stopping creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.meterread);
		// CountTimer's activity field is pointed at this screen; onResume sets it again.
		activity = this;

		// Records this screen's index in the shared AppConfig2 state.
		AppConfig2.screenIndex = 10;
				
		dataManager = ActivityTracker.getInstance();
		
		// keeps the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try
		{
			// Sends uncaught exceptions on the UI thread to CrashHandler. A SecurityException
			// while installing it is ignored.
			Thread.currentThread().setUncaughtExceptionHandler(new CrashHandler(this));
		} catch (SecurityException e) {}
		
		// Intent sent by the calling activity
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			memberSep 		= extras.getString("mbrsep");
			position 		= extras.getInt("position");
			accountInfo 	= extras.getString("AccountInfo");
			metrDtsData 	= extras.getString	("metrDtsData");
		}
		// Mirrors the extras into CountTimer's fields. Without extras these are null and position
		// is 0.
		memberSeparator = memberSep;
		accountPosition = position;
		metricsData = metrDtsData;
		
		// This map goes to setupViews and later to CountTimer as intentExtras. It carries the four
		// extras plus the device id under hrdwrId.
		requestParams = new HashMap();
		requestParams.put("mbrsep", memberSep);
		requestParams.put("position", position);
		requestParams.put("AccountInfo", accountInfo);
		requestParams.put("metrDtsData", metrDtsData);
		
		androidId = Settings.System.getString(this.getContentResolver(),
			     Settings.Secure.ANDROID_ID); 
		requestParams.put("hrdwrId", androidId);

		setupViews("Meter Reading", requestParams);
		
		// Gives the meter reading entry of the shared frame the button background and makes it
		// unclickable while this screen is open.
		meterReadingLayout.setBackgroundResource(R.drawable.button);
		meterReadingLayout.setClickable(false);

		// The first margin follows the display's shape: wider than tall counts as landscape, so a
		// 1280x800 display gets the 500 dp margin.
		if (displayWidth > displayHeight)
		{
			// landscape
			applyLandscapeMargin();
		}
		else
		{
			//portrait
			applyPortraitMargin();
		}

		// initialize
		readingActive = false;
		AppConfig2.profileDirty = false;
		
		// Tag names to pull from metrDtsData; each becomes a key in meterData.
		String[] tags = new String[]{"meterreadingmbrsep", 
				 "meterreadingstatus", 
				 "meterreadingdials", 
				 "meterreadinghireading",
				 "meterreadingloreading",
				 "meterreadingmeter",
				 "meterreadingsvcaddr",
				 "readdate",
				 "readtype",
				 "demandacct",
				 "buffer", 
				 "displaystatus",
				 "noofdays", 
				 "meterread"
			};
		
		meterData = new HashMap<String, String>();
		
		AppUtils util = new AppUtils(getApplicationContext());
		for (int i=0; i<tags.length; i++){
			String value = null;
			// extract each tag's value from the meter data; empty when it fails
			try {
				value = util.getXmlText(metrDtsData, tags[i]);
				meterData.put(tags[i], value);
			} catch (Exception e) {
			
				meterData.put(tags[i], "");
			}
		}
		utils = new DialogHelper();
		AppConfig2.profileDirty = false;
		readingActive = false;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Stored locations value and its last-update stamp. A null locations value forces offline
		// mode. Otherwise the current offline mode is kept and the value becomes
		// AppConfig2.userId.
		sessionKey = preferenceStore.getPrefLocations();
		sessionId = preferenceStore.getLocLastUpdate();
		
		 if (sessionKey != null)
		  {
			  AppConfig2.userId = sessionKey;
			  if (AppConfig2.offlineMode)
				      AppConfig2.offlineMode = true;
			  else AppConfig2.offlineMode = false;
		  }
		  else AppConfig2.offlineMode = true;
		androidId = Settings.System.getString(this.getContentResolver(),
			     Settings.Secure.ANDROID_ID);
		
		try
		{
			meterDataLayout = (RelativeLayout) findViewById(R.id.mtrDtsLayout);
					
			meterBoxesLayout = (RelativeLayout) findViewById(R.id.meterboxesLyout);

			rootLayout = (RelativeLayout) findViewById(R.id.mtrBxsNBtn);

			// shares the values with CountTimer
			intentExtras = requestParams;
			sharedPreferences = preferences;
			locationsData = sessionKey;
		}
		catch (Exception e)
		{}
		
		accountNumberView = (TextView) findViewById(R.id.ActNoVal);
		serviceAddressView  = (TextView) findViewById(R.id.SrvAddrVal);
		accountStatusView  = (TextView) findViewById(R.id.acctStatusVal);
		meterNumberView  = (TextView) findViewById(R.id.meterVal);
		lastReadingValueView = (TextView) findViewById(R.id.lastReadingVal);
		readStatsView	  = (TextView) findViewById(R.id.mtrReadStats);
		editMessageView =(TextView) findViewById(R.id.editMsg);
		
	    dateField = (EditText)findViewById(R.id.dateVal);
	    datePickerButton = (Button) findViewById(R.id.datePicker);
		
		overrideCheck = (CheckBox)findViewById(R.id.override);
		submitButton = (Button) findViewById(R.id.submit);
		
		emailField = (EditText)findViewById(R.id.email);
		
		lastReadingView = (TextView)findViewById(R.id.lastReading);
		
		RelativeLayout acctDtlsLayout = (RelativeLayout) findViewById(R.id.acctDtlsLayout);
	
		SubmitReadingClickListener listener = new SubmitReadingClickListener(
														 this
														 );
		submitButton.setOnClickListener(listener);
		
		try
		{
			
			// Everything in this try is skipped from the first failure onward. A non-numeric
			// noofdays keeps the default number of days.
			try {
				numberOfDays = Integer.parseInt(meterData.get("noofdays"));
			} catch (NumberFormatException e) {
			}
			
			// The title and status come from the shared item list at position, so a position
			// outside that list throws and skips the rest of this block.
			accountNumberView.setText(configManager.getItems().get(position).getTitle());
			// A null tag value makes trim() throw, which the outer catch absorbs.
			serviceAddressView.setText(meterData.get("meterreadingsvcaddr").trim());
			accountStatusView.setText(configManager.getItems().get(position).getSubtitle());
			meterNumberView.setText(meterData.get("meterreadingmeter").trim());
			
			// readdate is read as yyMMdd and shown as MM/dd/yy, so "240315" becomes "03/15/24". A
			// value shorter than 6 characters is left out.
			String lastReading = meterData.get("readdate").toString();
			StringBuffer lastReadingWithoutCents = new StringBuffer();
			try
			{
				// The reading is shown as a whole number, so meterread "004512" with readdate
				// "240315" shows "4512   03/15/24". A non-numeric reading leaves the number blank,
				// but the date is still appended.
				if (Long.parseLong(meterData.get("meterread").trim()) == 0)
				{
					lastReadingWithoutCents.append("0");
				}
				else lastReadingWithoutCents.append(Long.parseLong(meterData.get("meterread").trim()));
			}
			catch (Exception e)
			{
				
			}
			StringBuffer buff = 
				lastReadingWithoutCents.append("   ");
			if (lastReading.length() >= 6)
				buff.append(lastReading.substring(2,4)).append("/")
				                    .append(lastReading.substring(4,6)).append("/")
				                     .append(lastReading.substring(0,2));
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
			// dateField starts at today's date.
			dateField.setText(dateFormat.format(new Date()));
			
			// Only status 7 keeps the meter details and last reading visible; any other number
			// hides them and recolours the status text. A non-numeric status throws and skips the
			// rest of the block.
			if (Integer.parseInt(meterData.get("meterreadingstatus")) != 7)
			{
				meterDataLayout.setVisibility(View.INVISIBLE);
		
			readStatsView.setTextColor(Color.parseColor("#C00000"));
			
			lastReadingView.setVisibility(View.INVISIBLE);
			
			lastReadingValueView.setVisibility(View.INVISIBLE);
			}
			
			// A non-blank item body prefills the email field.
			if (configManager.getItems().get(position).getBody() != null &&
					!configManager.getItems().get(position).getBody().trim().equals(""))
			{
				
			emailField.setText(configManager.getItems().get(position).getBody());
			}
			
			// The reading text and status text are set only if nothing above threw.
			lastReadingValueView.setText(buff.toString());
			readStatsView.setText(meterData.get("displaystatus"));
		}
		catch (Exception e)
		{}
		
		// hides the message just above the override check button and the
		// override check button
		
		editMessageView.setVisibility(View.GONE);
		overrideCheck.setVisibility(View.GONE);
		 
		   // Read-only from the start; updateDateField enables it only while writing.
		   dateField.setEnabled(false);
		
			LinearLayout	mtrRdBxs 	=	(LinearLayout) findViewById(R.id.mtrRdBxs);
			LinearLayout.LayoutParams layoutParams =
					 new LinearLayout.LayoutParams(
								         LinearLayout.LayoutParams.WRAP_CONTENT,
								         LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// displayDensity is refreshed here before the box sizes below are computed from it.
			displayDensity = getResources().getDisplayMetrics().density;

			try {
				dialCount =  Integer.parseInt(meterData.get("meterreadingdials"));
			} catch (NumberFormatException e) {
				dialCount = 0;
			}
			// A zero or non-numeric dial count gives an empty array, so no boxes are built and no
			// watchers attached.
			digitFields = new EditText[dialCount];
		
		   Calendar c = Calendar.getInstance();

			// One shared filter array limits every digit box to a single character.
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(1);
			
			// Resets the picker fields to today.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			datePickerButton.setOnClickListener(
					new View.OnClickListener() {
			    	
			    	// Invokes the Date Picker
			        @Override
			        @SuppressWarnings("deprecation")
			        public void onClick(View v) {
			        	// The picker always opens on today's date, whatever dateField currently
			        	// shows.
			        	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
						showDatePicker(dateFormat.format(new Date()));

			        }
			    }
			);
			// Each box is 45 by 40 dp with a 2 dp left margin and 2 dp padding; at a density of
			// 1.5 that is 67 by 60 px after truncation.
			for(int i=0; i<dialCount; i++)
			{
					digitFields[i] = new EditText(this);
					
					digitFields[i].setId(i);
					// allocate an attribute id that is unique
					
					digitFields[i].setGravity(Gravity.CENTER);
					// forces vertical and horizontal centering 
		
					digitFields[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start));
					// identifies the background drawing to use
				
					digitFields[i].setTextColor(Color.parseColor("#1A5884"));
					digitFields[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

					// The same LayoutParams object is reused for every box, so all boxes share one
					// size and margin.
					layoutParams.height = (int) (40 * displayDensity);
			
					layoutParams.width  = (int) (45 * displayDensity);
			
					layoutParams.leftMargin = (int) (2 * (displayDensity));
					// the value before the * sign is in DP
					
					 digitFields[i].setPadding((int) (2 * (displayDensity)),
											 (int) (2 * (displayDensity)),
											 (int) (2 * (displayDensity)),
											 (int) (2 * (displayDensity)));
					
					digitFields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
					digitFields[i].setFilters(FilterArray);
					
					digitFields[i].setLayoutParams(layoutParams);
					// layoutParams is defined above
					
					mtrRdBxs.addView(digitFields[i]);
					// one digit field per meter dial
			}

								// Watchers are attached only after every box exists, because each
								// watcher gets the whole array along with its own index.
								for (int i=0; i<digitFields.length; i++)
			{
								digitFields[i].addTextChangedListener(new  AutoAdvanceWatcher(this, digitFields, i));
			}
	}
	
	/**
	 * Points the shared activity field back at this screen whenever it returns to the front.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		activity = this;
	}

}
