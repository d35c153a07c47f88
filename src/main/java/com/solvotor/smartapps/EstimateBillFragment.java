/*
 * Builds the form where a user enters a meter reading and read date for one account to request a
 * bill estimate. onCreate fetches the account list and preferences, then onCreateView runs
 * loadReadingData, bindViews and populateReadings in that order, since the latter two read the map
 * the first fills. The read date lives in static fields shared with the date picker listeners and
 * updateDateField, and SubmitClickListener3 reads the dial boxes and readingData on submit.
 * onDestroyView and onDetach clear the static view and activity only while they still belong to
 * this instance.
 */
package com.solvotor.smartapps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EstimateBillFragment extends android.support.v4.app.Fragment {    
    private SearchState accountManager;
    public String userEmail;
    public String accountKey;
    private View rootView;
    TextView accountNoView;
    TextView serviceAddressView;
    TextView accountStatusView;
    TextView meterView;
    TextView lastReadingView;
    TextView readStatusView;
    TextView previousReadingView;
    /**
     * Static so the date picker listeners can reach it without a fragment reference; it is kept
     * disabled so only the picker changes it.
     */
    static EditText dateInput;
    Button submitButton;
    Button datePickerButton;
    /**
     * Set in onAttach and used by DateSetListener to show its messages.
     */
    static Activity activity;
    String memberSep;
    String accountInfo;
    String metrDtsData;
    String errorMessage = null;
    int position;
    int meterDialCount;
    EditText[] dialInputs;
    float density;
    HashMap estimateParams;
    HashMap readingData;
    RelativeLayout meterBoxesLayout;
    /**
     * Maximum number of whole days a read date may lie before today; populateReadings replaces the
     * default of 30 with noofdays when that value parses.
     */
    static int maxDaysBack = 30;
    SharedPreferences preferences;
    /**
     * The selected date, with the month 0-based as in Calendar; populateReadings seeds it with
     * today and each date listener overwrites it.
     */
    static int selectedYear;
    static int selectedMonth;
    static int selectedDay;
    /**
     * Kept so DatePickerClickListener2 can dismiss an open picker before showing a new one.
     */
    DatePickerFragment3 datePickerFragment = null;
    private AppPreferences sessionManager;
    
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    
    /**
     * Writes the selected date into dateInput in MM/dd/yy form; the field is enabled around
     * setText and disabled again, keeping it closed to typing.
     */
    static void updateDateField() {
            String currDate = String.valueOf(selectedYear); 
            if (currDate.length() == 4) {
				currDate = currDate.substring(2, 4);
			} 
            dateInput.setEnabled(true);
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
			Date dt = new Date(selectedYear, selectedMonth, selectedDay);
			dateInput.setText(dateFormat.format(dt));
			dateInput.setEnabled(false);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.estimate_bill, container, false);   
        this.rootView = rootView;
        
        try {
        	
        	AutoPayCreditCardFragment.autoPayEnabled = false;
        	AutoPayEcheckFragment.fetchOnStart = false;

			Bundle getFragment = this.getArguments();
			if (getFragment != null) {
				memberSep = getFragment.getString("mbrsep");
				// position may arrive as a decimal string or as an int extra; a string that is
				// missing or not numeric falls back to getInt.
				try{
					this.position = Integer.parseInt(getFragment.getString("position"));
				}catch(Exception e)
				{
					this.position = getFragment.getInt("position");
				}
				this.accountInfo = getFragment.getString("AccountInfo");
				this.metrDtsData = getFragment.getString("metrDtsData");
			}
			
			try {
				
				Thread.currentThread().setUncaughtExceptionHandler(new EstimateBillExceptionHandler(this));

			} catch (SecurityException e) {
				//do nothing
			}
			
			((TextView) rootView.findViewById(R.id.accountname)).setText("Estimate a Bill");

			((TextView) rootView.findViewById(R.id.accountno)).setText(this.memberSep);

			estimateParams = new HashMap();
			estimateParams.put("mbrsep", memberSep);
			estimateParams.put("position",this.position);
			estimateParams.put("AccountInfo", accountInfo);
			estimateParams.put("metrDtsData", metrDtsData);
			AppConfig2.profileDirty = false;
			AppConfig2.screenIndex = 11;
			 String deviceId = Settings.System.getString(getActivity()
			            .getContentResolver(), Settings.Secure.ANDROID_ID);
			 estimateParams.put("hrdwrId", deviceId);       

	     preferences =  PreferenceManager.getDefaultSharedPreferences(getActivity());

		// sessionManager is set in onCreate, which runs before onCreateView.
		accountKey = sessionManager.getPrefLocations();
		userEmail = sessionManager.getProfileName();

        // A stored value sets the user id and keeps offlineMode as it was; a null value forces
        // offline mode.
        if(accountKey != null) {
			AppConfig2.userId = accountKey;
			if(AppConfig2.offlineMode) {
				AppConfig2.offlineMode = true;
			} else {
				AppConfig2.offlineMode = false;
			}	
		} else {
			AppConfig2.offlineMode = true;
		}
   
     
        estimateParams.put("MemberSep",AppConfig2.sessionToken);
        estimateParams.put("hardwareId",deviceId);        
        // Order matters: bindViews and populateReadings read readingData, which loadReadingData
        // fills from the meter details XML.
        loadReadingData(metrDtsData);
        bindViews(rootView);	
        populateReadings(rootView);
			
			
        } catch (Exception e)
        {
        	// Any failure ends setup early, so views not yet filled or wired stay as laid out
        	// while the view is still returned.
        	e.printStackTrace();
        }

        return rootView;
    }
    
 
    @Override
    public void onAttach(Activity activity){
    	
    	EstimateBillFragment.activity = activity;
    	super.onAttach(activity);
    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            accountManager = SearchState.getInstance();
    		sessionManager = AppPreferences.getInstance(getActivity());

			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			try
			{
				/*Hide the action bar*/
				if(AppConfig2.osVersion>3.0)
				getActivity().getActionBar().hide();
			}
			catch(Exception e)
			{
				
			}
    }
    

   
   /**
    * Fills the account and meter fields, sets the read date to today and builds one
    * single-character box per meter dial. Everything runs in one try, so a failure part way, such
    * as a non-numeric meterreadingstatus or meterreadingdials, skips the remaining steps.
    */
   void populateReadings(View rootView)
   {		    	
	   try
	   {
		   // An empty or non-numeric "noofdays" keeps the limit already in place.
		   try {
			   maxDaysBack = Integer.parseInt((String)readingData.get("noofdays"));
		   } catch (NumberFormatException e) {
			   e.printStackTrace();
		   }
		   
		   // The account number and status come from the SearchState item at this fragment's
		   // position.
		   this.accountNoView.setText(accountManager.getItems().get(this.position).getTitle());
		   this.serviceAddressView.setText(((String)readingData.get("meterreadingsvcaddr")).trim());
		   this.accountStatusView.setText(accountManager.getItems().get(this.position).getSubtitle());
		   this.meterView.setText(((String)readingData.get("meterreadingmeter")).trim());
		   String rdDt = ((String)readingData.get("readdate")).toString();
		   StringBuffer readingStatus = new StringBuffer();
		   try {
			   // The reading is shown as a parsed number, so leading zeros drop: "00123" shows
			   // "123"; a value that does not parse leaves the reading part empty.
			   if (Long.parseLong(((String) readingData.get("meterread")).trim()) == 0){
				   readingStatus.append("0");
			   }
			   else{
				   readingStatus.append(Long.parseLong(((String) readingData.get("meterread")).trim()));
			   }

		   }catch(Exception e){
			   
		   }
		   // readdate is cut as yyMMdd into MM/dd/yy, so "240315" becomes "03/15/24". A value
		   // shorter than 6 characters is left out.
		   if (rdDt.length() >= 6) {
			   readingStatus.append("   ").append(rdDt.substring(2,4)).append("/").append(rdDt.substring(4,6)).append("/").append(rdDt.substring(0,2));
		   }
	   this.lastReadingView.setText(readingStatus.toString());
	   
	   	// status 6 shows the read type status instead of the display status
	   	if(Integer.parseInt((String)readingData.get("meterreadingstatus"))==6)
	   	{
	   	this.readStatusView.setText((String)readingData.get("readTypeStatus"));
	   	}
	   	else
	   	{
	   	this.readStatusView.setText((String)readingData.get("displaystatus"));
	   	}
		   
		   	   LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.mtrRdBxs);
		   	// The date field starts at today and stays disabled, so it changes only through the
		   	// picker.
		   	dateInput.setEnabled(false);  
		   	String currDate = new SimpleDateFormat("MM/dd/yy", Locale.US).format(new Date());
			dateInput.setText(currDate);
            // set the layout parameters
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            // Box sizes are in dp scaled by density: each box is 35 by 30 dp with a 2 dp left
            // margin, so a density of 2.0 gives 70 by 60 pixels and a 4 pixel margin.
            density = getActivity().getResources().getDisplayMetrics().density;

		   	// One box per dial: a meterreadingdials of "5" makes five boxes with ids 0 to 4, left
		   	// to right.
		   	meterDialCount = Integer.parseInt((String) this.readingData.get("meterreadingdials"));
		   	this.dialInputs = new EditText[meterDialCount];		   	
		   	// The one filter array limits every box to a single character.
		   	InputFilter[] filters = new InputFilter[1];
		   	filters[0] = new InputFilter.LengthFilter(1);
            
		   	
		   	// The selected date is seeded with today so it matches the text just put in dateInput.
		   	final Calendar c = Calendar.getInstance();
			selectedYear = c.get(Calendar.YEAR);
			selectedMonth = c.get(Calendar.MONTH);
			selectedDay = c.get(Calendar.DAY_OF_MONTH);

		   	datePickerButton.setOnClickListener(new DatePickerClickListener2(this));
            for (int dialCount = 0; dialCount < this.meterDialCount; dialCount++) {    
            					
            	EditText meterDialInput = new EditText(getActivity());
                dialInputs[dialCount] = meterDialInput;
            	dialInputs[dialCount].setId(dialCount);
            	dialInputs[dialCount].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            	dialInputs[dialCount].setGravity(Gravity.CENTER);
            	dialInputs[dialCount].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start));
                // The same LayoutParams object is shared by every box; the values are identical on
                // each pass.
                params.height = (int) (30 * density);
                params.width = (int) (35 * density);
                params.leftMargin = (int) (2 * density);
                dialInputs[dialCount].setPadding((int) (1 * density), (int) (1 * density), (int) (1 * density), (int) (1 * density));
            	dialInputs[dialCount].setInputType(InputType.TYPE_CLASS_NUMBER);
            	dialInputs[dialCount].setFilters(filters);

            	dialInputs[dialCount].setTextColor(Color.parseColor("#1A5884"));
                dialInputs[dialCount].setLayoutParams(params);  
                
                linearLayout.addView(dialInputs[dialCount]);
            
            }
            // Watchers are added in a second pass, once every slot of dialInputs holds a box a
            // watcher can move focus to.
            for (int dialCount = 0; dialCount < this.meterDialCount; dialCount++) {           	
            	dialInputs[dialCount].addTextChangedListener(new MeterBoxWatcher(this,dialInputs,dialCount));
            }
	   }catch(Exception e)
	   {
		   e.printStackTrace();
	   }
	   
   }
   
   /**
    * Reads each listed key from the meter details XML into readingData; a key whose lookup throws
    * is stored as an empty string, so later casts to String find a value.
    */
   void loadReadingData(String xmlData)
   {
	   String keys[] = {"meterreadingmbrsep","meterreadingstatus","meterreadingdials","meterreadinghireading",
			   "meterreadingloreading","meterreadingmeter","meterreadingsvcaddr","readdate",
			   "readtype","demandacct","buffer","displaystatus","noofdays","meterread","readTypeStatus"};
	   
	   this.readingData = new HashMap();
	   AppUtils appUtils = new AppUtils(getActivity());
	   for (int keyCount = 0; keyCount < keys.length; keyCount++)
	   {
		   try{
			   this.readingData.put(keys[keyCount],appUtils.getXmlText(xmlData, keys[keyCount]));
		   }catch(Exception e)
		   {
			   this.readingData.put(keys[keyCount], "");
		   }
	   }
	   
   }
   
   void bindViews(View rootView)
   {	 
	    meterBoxesLayout = (RelativeLayout) rootView.findViewById(R.id.meterboxesLyout);
	  	accountNoView = (TextView) rootView.findViewById(R.id.ActNoVal);
	  	serviceAddressView = (TextView) rootView.findViewById(R.id.SrvAddrVal);
	  	accountStatusView = (TextView) rootView.findViewById(R.id.acctStatusVal);
	  	meterView = (TextView) rootView.findViewById(R.id.meterVal);
	  	lastReadingView = (TextView) rootView.findViewById(R.id.lastReadingVal);
	  	readStatusView = (TextView) rootView.findViewById(R.id.mtrReadStats);
	  	dateInput = (EditText) rootView.findViewById(R.id.dateVal);
	  	datePickerButton = (Button) rootView.findViewById(R.id.datePicker);
	  	submitButton = (Button) rootView.findViewById(R.id.submit);
	  	previousReadingView = (TextView) rootView.findViewById(R.id.lastReading);
	  	
	  	// Only statuses 6 and 7 allow a reading: any other status hides the dial boxes and the
	  	// last reading, keeping their space since INVISIBLE is used, and shows the status text in
	  	// red. An empty or non-numeric status throws here, before the submit listener below is
	  	// attached.
	  	if(Integer.parseInt((String)readingData.get("meterreadingstatus"))!=7 && Integer.parseInt((String)readingData.get("meterreadingstatus"))!=6)
		{
			meterBoxesLayout.setVisibility(View.GONE);
			readStatusView.setTextColor(Color.parseColor("#C00000")); //making the status text red
			previousReadingView.setVisibility(View.INVISIBLE);
			lastReadingView.setVisibility(View.INVISIBLE);
		}
		
		submitButton.setOnClickListener(new SubmitClickListener3(this));
	
   }
   

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// The static field is cleared only if it still points at this view's field, so a newer
		// instance's field is left alone.
		if (rootView != null && dateInput == rootView.findViewById(R.id.dateVal)) {
			dateInput = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// Likewise the static activity is cleared only if it is still this fragment's own.
		if (activity == getActivity()) {
			activity = null;
		}
		super.onDetach();
	}
	
	@Override
	public View getView() {
		// The base returns null until onCreateView has returned; callers in that window get the
		// stored rootView.
		View view = super.getView(); 
		
		return view == null ? rootView : view;
	}
}
