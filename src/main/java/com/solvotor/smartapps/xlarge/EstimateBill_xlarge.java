/*
 * Collects a meter reading for a bill estimate on the large-screen layout. onCreate reads the
 * account and meter XML from intent extras, copies a fixed list of tags into meterReadingFields,
 * and publishes the account data on CountTimer's static fields. Those fields fill the account
 * views and pick the status text, and the reading details are hidden unless the reading status is
 * 6 or 7. One single-digit EditText is built per meter dial, and each gets a FieldAdvanceWatcher
 * given the whole box array and its own index. The date field is read-only; it is rewritten from
 * year, month and day through updateDateField, and the submit button gets an
 * EstimateSubmitListener.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class EstimateBill_xlarge extends CountTimer {

    public String loginId;
    public String loginKey;
    SharedPreferences prefs;
    String memberSep;
    int position;
    HashMap meterReadingFields;
    HashMap billParams;

    String accountInfo;
    String deviceId;
    String meterDetailsData;
    /**
     * One box per dial in dial order; the length equals dialCount, and box i also has view id i.
     */
    EditText[] dialEditors;
    int dialCount;
    RelativeLayout meterDetailsLayout;
    RelativeLayout meterBoxesLayout;
    RelativeLayout.LayoutParams acctStatusParams;
    String activityProfileData;

    TextView actNoView;
    TextView srvcAddrView, lastReadingLabel;
    TextView meterView;
    EditText dateField;
    TextView lastReadingView;
    TextView acctStatusView;
    TextView meterReadStatusView;

    Button datePickerButton, submitButton;
    DialogHelper billHelper;
    /**
     * Static, so one value is shared by every instance of this screen; onCreate resets it to
     * false.
     */
    static boolean dialogShown = false;
    /**
     * Keeps 30 when noofdays is missing or not a whole number.
     */
    int serviceDays=30;
    String pendingDate=null;
    
    //date
    private DatePickerDialog datePicker = null;
	/**
	 * Picker state in Calendar terms: year has four digits and month is zero-based.
	 */
	int year;
	int month;
	int day;
    /**
     * Moves the acctStatus label to 500 density units from the left, e.g. 1000 pixels at density
     * 2.0; the portrait version below uses 400.
     */
    private void applyLandscapeAcctMargin() {
    	final TextView acctStatusView = (TextView) findViewById(R.id.acctStatus);
    	 acctStatusParams = (RelativeLayout.LayoutParams) acctStatusView.getLayoutParams();
    	 acctStatusParams.leftMargin= (int) (500*displayDensity);
    	 acctStatusView.setLayoutParams(acctStatusParams); 
    	}
     private void applyPortraitAcctMargin() {
    	final TextView acctStatusView = (TextView) findViewById(R.id.acctStatus);
    	 acctStatusParams = (RelativeLayout.LayoutParams) acctStatusView.getLayoutParams();
    	 acctStatusParams.leftMargin= (int) (400*displayDensity);
    	 acctStatusView.setLayoutParams(acctStatusParams); 
    	}
	
	/**
	 * Only landscape and portrait change anything: the side menu is shown with the wider margin in
	 * landscape and hidden with the narrower one in portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	    {
	        super.onConfigurationChanged(newConfig);
	        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
	           {
	        	 AppConfig2.isPortrait=false;
	        	  showSideMenu();
	        	  applyLandscapeAcctMargin();
	           }
	        else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
	           {
	        	 AppConfig2.isPortrait=true;
	        	 hideSideMenu();
	        	 applyPortraitAcctMargin();
	           }
	    }
	
	@Override
	public void onBackPressed() {
		
		// Back key is ignored
	}

	/**
	 * Opens a date picker seeded from mtrDate in MM/dd/yy form. A null, empty or unparseable value
	 * leaves the calendar at the current date, and any exception while building or showing the
	 * dialog is only printed.
	 */
	void showDatePicker(String mtrDate){
		try{
			 Calendar calndr = Calendar.getInstance();
			if(mtrDate!=null && mtrDate.length()>0){
				SimpleDateFormat dtstr = new SimpleDateFormat("MM/dd/yy", Locale.US);
				try{
					calndr.setTime(dtstr.parse(mtrDate));		
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		
		year = calndr.get(Calendar.YEAR);
		month = calndr.get(Calendar.MONTH);
		day = calndr.get(Calendar.DAY_OF_MONTH);
		// An open picker is dismissed first, so at most one picker from this screen is showing.
		if(datePicker!=null){
			datePicker.dismiss();
		}
		// API level 24 alone gets an explicit Material light alert theme; all other levels use the
		// default dialog theme.
		if(Build.VERSION.SDK_INT == 24)
			datePicker = new DatePickerDialog(EstimateBill_xlarge.this,android.R.style.Theme_Material_Light_Dialog_Alert,
					dateSetListener,year, month, day);
		  
		else
			datePicker = new DatePickerDialog(EstimateBill_xlarge.this,
				 dateSetListener,year, month, day);
			
		
		datePicker.show();
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Writes year, month and day into the date field as MM/dd/yy. The field is enabled only around
	 * setText and then disabled again, so the user can change the date only through the picker.
	 */
	void updateDateField(){
		String yrExt = String.valueOf(year);
		if(yrExt.length()==4){
			yrExt = yrExt.substring(2, 4);
		}
		dateField.setEnabled(true);
		SimpleDateFormat dtstr = new SimpleDateFormat("MM/dd/yy", Locale.US);
		dateField.setText(dtstr.format(new Date(year, month, day)));
		dateField.setEnabled(false);
	}
	
	/**
	 * Built as a field initializer, so it exists before onCreate runs and is passed to every
	 * picker that showDatePicker creates.
	 */
	private  DatePickerDialog.OnDateSetListener  dateSetListener = new EstimateBillDateListener(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// All of onCreate sits in one try with an empty catch, so a failure at any step silently
    	// leaves the rest of the screen unset.
    	try{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimate_bill);
        activity=this;
        AppConfig2.screenIndex = 11;
 		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try{
		Thread.currentThread().setUncaughtExceptionHandler(
		new EstimateBillExceptionHandler(this));
		}
 		catch(SecurityException ste){}


        Bundle extras = getIntent().getExtras();

        if (extras != null) {   

        	memberSep = extras.getString("mbrsep");
            // position is read as an int extra, so a missing key yields 0.
            position = extras.getInt("position");
            accountInfo=extras.getString("AccountInfo");
            meterDetailsData=extras.getString("metrDtsData");
            activityProfileData=extras.getString("actPrflData");
        }
		// Published on CountTimer's static fields; intentExtras and locationsData follow at the
		// end of onCreate, once the dial boxes exist.
		CountTimer.memberSeparator=memberSep;
		CountTimer.accountPosition=position;
		CountTimer.metricsData=meterDetailsData;
		billParams=new HashMap();
		billParams.put("mbrsep", memberSep);
		billParams.put("position",position);
		billParams.put("AccountInfo",accountInfo);
		billParams.put("metrDtsData",meterDetailsData);
		String serviceUsed = Settings.System.getString(getContentResolver(), "android_id"); 
		billParams.put("hrdwrId",serviceUsed);
		setupViews("Estimate a Bill",billParams);
		estimatedBillLayout.setBackgroundResource(R.drawable.button);
		  estimatedBillLayout.setClickable(false);
		 if(displayWidth > displayHeight)
			    applyLandscapeAcctMargin();
		    else
		    	applyPortraitAcctMargin();
		
		dialogShown = false;
		AppConfig2.profileDirty = false;
		
		// Tags copied out of the meter XML; every later lookup in meterReadingFields uses one of
		// these keys.
		String keyArray[]={"meterreadingmbrsep","meterreadingstatus",
				"meterreadingdials","meterreadinghireading","meterreadingloreading"
				,"meterreadingmeter","meterreadingsvcaddr","readdate","readtype","demandacct","buffer","displaystatus","noofdays","meterread","readTypeStatus"};
		
		meterReadingFields=new HashMap();
		AppUtils utils = new AppUtils(getApplicationContext());
	
		// A tag whose lookup throws is stored as an empty string so the later String casts find a
		// value; parseInt on such an empty value still throws.
		for(int i=0;i<keyArray.length;i++) {
			try {
				meterReadingFields.put(keyArray[i],utils.getXmlText(meterDetailsData,keyArray[i]));
			} catch(Exception e) {
				meterReadingFields.put(keyArray[i],"");
			}
		}
		// displayDensity is refreshed here from the resources; the margin applied above used the
		// value it held before this line.
		displayDensity=getResources().getDisplayMetrics().density;
		billHelper = new DialogHelper();
		
		dialogShown = false;
 	
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		loginId = preferenceStore.getPrefLocations();
		loginKey = preferenceStore.getLocLastUpdate();

		if(loginId != null) {
			
			AppConfig2.userId=loginId;

			if(AppConfig2.offlineMode){
				AppConfig2.offlineMode=true;
			} else {
				AppConfig2.offlineMode=false;
			}
		} else {
			AppConfig2.offlineMode=true;
		}	
		
		deviceId = Settings.System.getString(getContentResolver(), "android_id"); 
		
		try{
			meterDetailsLayout=(RelativeLayout)findViewById(R.id.mtrDtsLayout);
			meterBoxesLayout=(RelativeLayout)findViewById(R.id.meterboxesLyout);
			}
			catch(Exception ex)
			{
				
			}
		

		actNoView=(TextView)findViewById(R.id.ActNoVal);
		srvcAddrView=(TextView)findViewById(R.id.SrvAddrVal);
		acctStatusView=(TextView)findViewById(R.id.acctStatusVal);
		meterView=(TextView)findViewById(R.id.meterVal);
		lastReadingView=(TextView)findViewById(R.id.lastReadingVal);
		meterReadStatusView=(TextView)findViewById(R.id.mtrReadStats);

		 dateField=(EditText)findViewById(R.id.dateVal);
		 datePickerButton=(Button)findViewById(R.id.datePicker);
		 submitButton=(Button)findViewById(R.id.submit);
		 submitButton.setOnClickListener(new EstimateSubmitListener(this));
		
		lastReadingLabel=(TextView)findViewById(R.id.lastReading);
		RelativeLayout acctDtlsLayout=(RelativeLayout)findViewById(R.id.acctDtlsLayout);
		// reading details are only shown for statuses 6 and 7
		if((Integer.parseInt((String)meterReadingFields.get("meterreadingstatus")) !=7 &&
				Integer.parseInt((String)meterReadingFields.get("meterreadingstatus")) !=6))
		{
			
			// INVISIBLE keeps the layout's space, so the views positioned after it do not shift.
			meterDetailsLayout.setVisibility(View.INVISIBLE);
		
			meterReadStatusView.setTextColor(Color.parseColor("#C00000"));
			lastReadingLabel.setVisibility(View.INVISIBLE);
			lastReadingView.setVisibility(View.INVISIBLE);
		}
		try{
			// If noofdays fails to parse, serviceDays keeps its default and the fields are still set.
			try{
				serviceDays=Integer.parseInt((String)meterReadingFields.get("noofdays"));
			}catch(Exception e){
			}
			// Title and subtitle come from configManager's item at position, so position must
			// index an existing item or the catch below skips the rest of this block.
			actNoView.setText(configManager.getItems().get(position).getTitle());
			srvcAddrView.setText(((String)meterReadingFields.get("meterreadingsvcaddr")).trim());
			
			acctStatusView.setText(configManager.getItems().get(position).getSubtitle());
			meterView.setText(((String)meterReadingFields.get("meterreadingmeter")).trim());
			String readDate=((String)meterReadingFields.get("readdate")).toString();
			
			StringBuffer lastReadingStrBuf = new StringBuffer();
			// Long.parseLong drops leading zeros, so "000123" shows as 123; an unparseable reading
			// leaves the buffer empty, and only the spaces and the date follow.
			try{
				if( Long.parseLong(((String)meterReadingFields.get("meterread")).trim())==0){
					
					lastReadingStrBuf.append("0");
				}else{
					lastReadingStrBuf.append(Long.parseLong(((String)meterReadingFields.get("meterread")).trim()));
				}
			}catch(Exception e){				
			}
			
			// read date arrives as yyMMdd and is shown as MM/dd/yy
			StringBuffer lastReadingDateStrBuf = lastReadingStrBuf.append("   ");
			// Characters 2-3 become the month, 4-5 the day and 0-1 the year; a value shorter than
			// six characters adds no date.
			if(readDate.length()>=6)
			lastReadingDateStrBuf.append(readDate.substring(2, 4)).
			append("/").append(readDate.substring(4, 6)).
					append("/").append(readDate.substring(0, 2));
			
			
			// The date field starts at today in the same MM/dd/yy format that updateDateField
			// writes.
			SimpleDateFormat dtstr = new SimpleDateFormat("MM/dd/yy", Locale.US);
			dateField.setText(dtstr.format(new Date()));
			 
			 lastReadingView.setText(lastReadingDateStrBuf.toString());
	//Setting the status		 
			if(Integer.parseInt((String)meterReadingFields.get("meterreadingstatus")) ==6)
			{
				// Status 6 shows the read-type text; every other status shows displaystatus.
				meterReadStatusView.setText((String)meterReadingFields.get("readTypeStatus"));
			}else{
				meterReadStatusView.setText((String)meterReadingFields.get("displaystatus"));
			}
			
		}
		catch(Exception ex)
		{
			
		}
		// Disabled so the date field cannot be typed into.
		dateField.setEnabled(false);
		
		LinearLayout dialsLyout=(LinearLayout)findViewById(R.id.mtrRdBxs);
	
    	// A non-numeric dial count throws out to the outer catch, leaving no boxes and skipping
    	// the shared assignments at the end.
    	dialCount=Integer.parseInt((String)meterReadingFields.get("meterreadingdials"));
    	dialEditors=new EditText[dialCount];
    	// A single LayoutParams object is shared by all boxes and rewritten with the same sizes on
    	// each pass, e.g. 90 by 80 pixels at density 2.0.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	// One-character LengthFilter shared by every box; together with the number input type,
    	// each box holds at most one digit.
    	InputFilter[]  filters = new InputFilter[1];
    	filters[0] = new InputFilter.LengthFilter(1);

		// year, month and day start at today, so the picker state is defined before the picker
		// button is first used.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		datePickerButton.setOnClickListener(new MeterReadingCheckListener(this));
		// one single-digit box per meter dial
    	for(int i=0;i<dialCount;i++)
    	{

    		dialEditors[i]=new EditText(this);
    		// Ids run from 0 to dialCount-1, matching the array index.
    		dialEditors[i].setId(i);    		
    		dialEditors[i].setGravity(Gravity.CENTER);
    		dialEditors[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start) );
    		dialEditors[i].setTextColor(Color.parseColor("#1A5884"));
    		dialEditors[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
    		params.height=(int) (40*displayDensity);
    		params.width=(int) (45*displayDensity);
    		params.leftMargin=(int) (2*displayDensity);
    		
    		dialEditors[i].setPadding((int) (2*displayDensity),(int) (2*displayDensity),(int) (2*displayDensity),(int) (2*displayDensity));
    		
    		dialEditors[i].setInputType(InputType.TYPE_CLASS_NUMBER);
    		
    		dialEditors[i].setFilters(filters);
    		dialEditors[i].setLayoutParams(params);
    		
    		// Boxes are appended to mtrRdBxs in index order, so box 0 is first.
    		dialsLyout.addView(dialEditors[i]);
      		
    	}
    	//Text Watcher
    	
    	for(int i=0;i<dialCount;i++)    	
    	dialEditors[i].addTextChangedListener(new FieldAdvanceWatcher(this,dialEditors,i));
    	
    	
    	// CountTimer.intentExtras and CountTimer.locationsData are set last, so a failure at any
    	// earlier step leaves them holding their earlier values.
    	CountTimer.intentExtras=billParams;
		sharedPreferences=prefs;
		CountTimer.locationsData=loginId;
		
    	}
    	catch(Exception ex)
    	{
    		
    	}
    	
    }  
    
    
	@Override
    protected void onResume() {
		
		super.onResume();
		activity = this;
		
	}
	
}
