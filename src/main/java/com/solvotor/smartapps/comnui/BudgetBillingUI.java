/*
 * Shows and edits a budget billing plan. onCreate reads the account extras and a levelized bill
 * XML string, then loads stored preferences. Next, setupViews binds the amount field, the
 * review-month spinner and the submit and remove buttons. Finally, loadBudgetBill parses the XML
 * into shared fields and applies them to those views. onResume reruns loadBudgetBill only while
 * reloadNeeded is true. Exceptions are caught and dropped at nearly every step, so a bad value
 * leaves its default in place instead of stopping the screen.
 */
package com.solvotor.smartapps.comnui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BudgetBillingUI extends CountTimer
{


	EditText amountField;
	Spinner reviewMonthSpinner;
	Button submitButton;
	Button removeButton;
	String budgetBillDate;
	/**
	 * Index 0 is a placeholder, so a spinner position equals its month number: reviewMonth 3
	 * selects March.
	 */
	String[] monthNames = {"Select","January","February","March","April","May","June","July","August","September","October","November","December"};
	Boolean amountEditable;
	Boolean reviewMonthEditable;
	int reviewMonth = 0;
	String memberSeparator9 = null;
	double amount;
	DecimalFormat amountFormat;
	int budgetBillCode = 0;
	/**
	 * Cleared at the start of each loadBudgetBill; onResume reloads only while it is true.
	 */
	Boolean reloadNeeded = false;
	AlertDialog.Builder dialogBuilder;
	Boolean firstLoad = true;
	String levelizedData;
	private AppPreferences settingsStore;
	private String sessionKey;
	
	public void setupViews() {
		AppUtils appUtils = new AppUtils(this.getApplicationContext());
		amountField = (EditText) findViewById(R.id.amountval);
		// Limits the amount to 2 decimal places and 8 characters in total.
		amountField.setFilters(new InputFilter[]{ new DecimalDigitsFilter(2),new LengthFilter(8) });
		reviewMonthSpinner = (Spinner) findViewById(R.id.reviewmonthval);
		submitButton = (Button) findViewById(R.id.submit);
		removeButton = (Button) findViewById(R.id.remove);
		
		ArrayAdapter<String> spinnerArrayAdapter;
		if(AppConfig2.isTablet) {
			spinnerArrayAdapter = appUtils.createColoredSpinnerAdapter(monthNames, this);
		} else {
			spinnerArrayAdapter = appUtils.createSpinnerAdapter(monthNames, this);
		}
		reviewMonthSpinner.setAdapter(spinnerArrayAdapter);
		submitButton.setOnClickListener(new BudgetSubmitListener(this));
		removeButton.setOnClickListener(new BudgetResetListener(this));
		reviewMonthSpinner.setOnItemSelectedListener(new MonthSelectionListener(this));
	}
	
	public void loadBudgetBill() {
		
		AppUtils appUtils = new AppUtils(this.getApplicationContext());
		reloadNeeded = false;
		try {
			// Decoding runs only when levelizedData holds text. Each tag below sits in its own
			// try, so a missing or malformed tag leaves just that field at its default.
			Boolean parseLevelizedBillData = (levelizedData != null) & (levelizedData.length() > 0);
			if(parseLevelizedBillData)
			{
				try {budgetBillCode = Integer.parseInt(appUtils.getXmlText(levelizedData, "BudgetBillCode").trim());} catch (Exception e) {}
				try {amountEditable = Boolean.parseBoolean(appUtils.getXmlText(levelizedData, "isAmountEditable").trim());} catch (Exception e){}
				try {reviewMonthEditable = Boolean.parseBoolean(appUtils.getXmlText(levelizedData, "isRiviewMnthEditable").trim());} catch (Exception e){}
				try {
					// When the raw Amount text contains a comma or is 9 or more characters long,
					// the length cap is widened to that text's length, because setText at the
					// display step passes text through these filters. Commas are removed before
					// parsing, so 1,234.56 becomes 1234.56.
					if(!appUtils.getXmlText(levelizedData, "Amount").trim().contains(",") && appUtils.getXmlText(levelizedData, "Amount").trim().length() < 9) {
						amountField.setFilters(new InputFilter[]{ new DecimalDigitsFilter(2),new LengthFilter(8) });
					} else {
						amountField.setFilters(new InputFilter[]{ new DecimalDigitsFilter(2),new LengthFilter(appUtils.getXmlText(levelizedData, "Amount").trim().length()) });
					} 
					amount = Double.parseDouble(appUtils.getXmlText(levelizedData, "Amount").trim().replaceAll(",", ""));
					} 
				catch (Exception e){}
				try {reviewMonth = Integer.parseInt(appUtils.getXmlText(levelizedData, "ReviewMonth").trim());} catch (Exception e){}
				// A date that throws, or comes back null, empty or 00/00/00, is replaced by the
				// current date formatted as MM/dd/yy.
				try {
					budgetBillDate = appUtils.getXmlText(levelizedData, "BudgetBillDate");
				} catch (Exception e) {
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate  = df.format(c.getTime());
				}
				if(budgetBillDate == null || budgetBillDate.equals("00/00/00") || budgetBillDate.isEmpty()) {
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate  = df.format(c.getTime());
					
				} 
			}
		} catch (Exception e) {}
		try {
			// Only a positive amount is shown. Once it is set, the cap returns to 8 characters for
			// the user's own edits.
			if(amount > 0) {
				amountField.setText(amountFormat.format(amount));
				amountField.setFilters(new InputFilter[]{ new DecimalDigitsFilter(2),new LengthFilter(8) });
			}
			if(reviewMonth > 0) {
				reviewMonthSpinner.setSelection(reviewMonth);
			}
			// Boolean.FALSE.equals treats an unset (null) flag as editable, so a control is
			// disabled only when the XML says false. The spinner is also locked only once a month
			// has been chosen.
			if(Boolean.FALSE.equals(amountEditable))
				amountField.setEnabled(false);
			if(reviewMonth > 0 && Boolean.FALSE.equals(reviewMonthEditable))
				reviewMonthSpinner.setEnabled(false);
			// Any bill code other than 1 hides the remove button and centers submit under the
			// spinner at 220 dp. With a density of 2.0 its width is 440 px, while the top margin
			// of 10 stays in raw pixels.
			if(budgetBillCode != 1) {
				removeButton.setVisibility(View.GONE);
				
				float scale = BudgetBillingUI.this.getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) submitButton.getLayoutParams();

			// Center the button
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.BELOW,R.id.reviewmonthval);
				params.width = (int) (220 * scale);
				params.topMargin = 10;
				submitButton.setLayoutParams(params);
			}

		} catch (Exception e) {}
	}

    /**
     * Loads the stored preferences into the shared activity state.
     */
    void loadPreferences()
    {
        try
            {
        	sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(this);
            // settingsStore must already be set, which is why onCreate assigns it before
            // loadPreferences runs. Any exception here is swallowed.
            locationsData = settingsStore.getPrefLocations();
            sessionKey = settingsStore.getProfileName();
            // A non-null locations value becomes AppConfig2.userId and leaves offlineMode as it
            // was; a null value forces offline mode on.
            if(locationsData != null)
            {
                AppConfig2.userId = locationsData;
                if(AppConfig2.offlineMode) {
                	AppConfig2.offlineMode = true;
                } else {
                	AppConfig2.offlineMode = false;
                }
            }
            else
            {
                AppConfig2.offlineMode = true;
            }
            intentExtras = intentExtras;
            sharedPreferences = sharedPreferences;
            locationsData = locationsData;
            }
        catch (Exception e) 
            {
            }
    }
	

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(AppConfig2.osVersion < 3) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	
		setContentView(R.layout.budgetbilling);
		settingsStore = AppPreferences.getInstance(getApplicationContext());
		try
        {
			try 
	        {
	            // setUncaughtExceptionHandler may throw SecurityException
				Thread.currentThread().setUncaughtExceptionHandler(new SilentExceptionHandler(this));
	        } 
			catch (SecurityException ex)  
	        {
	        }

		// Find the intent extras
        AppConfig2.screenIndex = 15;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// A missing key yields null, or 0 for the position. If extras is null, accountPosition
        	// keeps its earlier value. These values are then copied into memberSeparator,
        	// levelizedBillData and intentExtras, none of which is declared in this class.
        	memberSeparator9 = extras.getString("mbrsep");
            accountPosition = extras.getInt("position");
            levelizedData = extras.getString("levelizedBillData");
        }
        	accountPosition = accountPosition;
        	memberSeparator = memberSeparator9;
        	levelizedBillData = levelizedData;
        
        intentExtras = new HashMap<String, Object>();           
        intentExtras.put("mbrsep", memberSeparator9);
        intentExtras.put("position", accountPosition);
        intentExtras.put("levelizedBillData",levelizedData);
		// Load stored preferences.
        loadPreferences();
		} catch (Exception ex) {}
		// amountFormat and the views must exist before loadBudgetBill runs, because it formats the
		// amount and writes into those views. A missing one would only be swallowed by its catch,
		// leaving the fields blank.
		amountFormat = AppUtils.createAmountFormat();
		setupViews();
		loadBudgetBill();
	}
	
	@Override
	public void onResume () {
		super.onResume();
		if(reloadNeeded)
			loadBudgetBill();
	}

}
