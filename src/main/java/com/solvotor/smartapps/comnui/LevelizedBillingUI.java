/*
 * Shows either a sign-up control or a remove control for levelized billing, chosen by a code read
 * from XML bill data passed in the launching intent, and sends an update through
 * LevelizedBillingTask. onCreate copies the intent extras into fields and into CountTimer's static
 * fields, then calls loadPreferences, bindViews and refreshButtons in that order. refreshButtons
 * needs the views found by bindViews. Each button listener sets removeRequested before it calls
 * submitBill, and submitBill turns that flag into the request codes.
 */
package com.solvotor.smartapps.comnui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.tasks.LevelizedBillingTask;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class LevelizedBillingUI extends CountTimer {

	int pendingCount = 0;
	private String userId;

	Button submitButton, removeButton;
	TextView signupText, removeText;
	/**
	 * XML text from the "levelizedBillData" extra. refreshButtons reads the BudgetBillCode and
	 * BudgetBillDate elements from it.
	 */
	String billData;
	private String budgetBillDate;
	String memberSeparator3 = null;
	/**
	 * Set at the start of the first refreshButtons call. onResume checks it so that it refreshes
	 * only after onCreate has done so once.
	 */
	Boolean initialized = false;
	Boolean removeRequested = false;
	/**
	 * Stays 0 when the bill data is missing or its code does not parse, and 0 shows the sign-up
	 * controls.
	 */
	int budgetBillCode = 0;
	private AppPreferences sessionManager2;

	public void bindViews() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		submitButton = (Button) findViewById(R.id.submit);
		removeButton = (Button) findViewById(R.id.remove);
		signupText = (TextView) findViewById(R.id.signuptext);
		removeText = (TextView) findViewById(R.id.removetext);
		submitButton.setOnClickListener(new LevelizedBillingSubmitListener(this));
		removeButton.setOnClickListener(new LevelizedBillingRemoveListener(this));
	}

	/**
	 * removeRequested true sends code 02 with editType S, and false sends 00 with E. BillDate is
	 * budgetBillDate, which stays null unless refreshButtons found non-empty bill data.
	 */
	public void submitBill() {

		HashMap params = new HashMap();
		params.put("MembrSep", memberSeparator3);
		if(removeRequested){
			params.put("code", "02");
			params.put("editType", "S");
		} else {
			params.put("code", "00");
			params.put("editType", "E");
		}
		params.put("BillType", "L");
		params.put("Billamount", "00");
		params.put("BillDate", budgetBillDate);
		params.put("BillReviewMonth", "00");
		// AppConfig2.selectedAccountIndex is used as the index into the locations list.
		params.put("location", configManager.getItems().get(AppConfig2.selectedAccountIndex).getCategory());
		params.put("strCOOPPARM150", sessionManager.getCoopParam150());
		params.put("position", accountPosition);

		LevelizedBillingTask.action = "UpdateLevelizedBillingDetails";
		new LevelizedBillingTask(this, params).execute();

	}

	/**
	 * A BudgetBillCode whose trimmed text is "2" gives 2, which shows the remove controls. Any
	 * other value, or a parse failure, shows the sign-up controls. Any exception, such as null
	 * views before bindViews has run, is swallowed.
	 */
	public void refreshButtons() {
		try {
			AppUtils appUtilities = new AppUtils(getApplicationContext());
			this.initialized = true;
			if (!(this.billData == null) && this.billData.length()>0) {
				try {
					this.budgetBillCode = Integer.parseInt(appUtilities.getXmlText(this.billData,"BudgetBillCode").trim());
				} catch (Exception e) {
					
				}
				try {
					this.budgetBillDate =  appUtilities.getXmlText(this.billData,"BudgetBillDate");
				} catch(Exception e) {
					Calendar now = Calendar.getInstance();
					this.budgetBillDate= (new SimpleDateFormat("MM/dd/yy")).format(now.getTime());
				}
				// An absent, empty or all-zero date is replaced with today's date, formatted
				// MM/dd/yy like the fallback above.
				if(this.budgetBillDate == null || this.budgetBillDate.equals("00/00/00") || this.budgetBillDate.isEmpty()){
					Calendar now = Calendar.getInstance();
					this.budgetBillDate= (new SimpleDateFormat("MM/dd/yy")).format(now.getTime());
				}
			}
			if (this.budgetBillCode == 2) { // code 2 shows the remove option instead of sign-up
				this.submitButton.setVisibility(View.GONE);
				this.signupText.setVisibility(View.GONE);
				this.removeButton.setVisibility(View.VISIBLE);
				this.removeText.setVisibility(View.VISIBLE);
			} else {
				this.removeButton.setVisibility(View.GONE);
				this.removeText.setVisibility(View.GONE);
				this.submitButton.setVisibility(View.VISIBLE);
				this.signupText.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * When stored locations exist, they go to AppConfig2.userId and the if/else keeps
	 * AppConfig2.offlineMode at its current value. When they are absent, offlineMode is forced to
	 * true.
	 */
	void loadPreferences() {
		try {
			this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			locationsData = sessionManager2.getPrefLocations();
			userId = sessionManager2.getProfileName();
			if (locationsData != null) {
				AppConfig2.userId = locationsData;
				if (AppConfig2.offlineMode) {
					AppConfig2.offlineMode = true;
				} else {
					AppConfig2.offlineMode = false;
				}
			} else {
				AppConfig2.offlineMode = true;
			}
			intentExtras = CountTimer.intentExtras;
			sharedPreferences = CountTimer.sharedPreferences;
			locationsData = CountTimer.locationsData;
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so the title bar is dropped for low
		// osVersion values before the layout is set.
		if (AppConfig2.osVersion < 3) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.levelizedbilling);
		sessionManager2 = AppPreferences.getInstance(getApplicationContext());
		try {
			try {
				// A SecurityException from installing the handler is ignored, so the screen still
				// loads.
				Thread.currentThread().setUncaughtExceptionHandler(new LevelizedBillingCrashHandler(this));
			} catch(SecurityException e) {

			}
			AppConfig2.screenIndex = 15;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				this.memberSeparator3 = extras.getString("mbrsep");
				this.accountPosition = extras.getInt("position");
				this.billData = extras.getString("levelizedBillData");
			}
			// Publishes the three extras through CountTimer's static fields, so code holding no
			// reference to this instance can read them.
			CountTimer.memberSeparator = this.memberSeparator3;
			CountTimer.accountPosition = this.accountPosition;
			CountTimer.levelizedBillData = this.billData;

			// Builds a fresh map with the same three keys as the extras.
			this.intentExtras = new HashMap();
			this.intentExtras.put("mbrsep", this.memberSeparator3);
			this.intentExtras.put("position", this.accountPosition);
			this.intentExtras.put("levelizedBillData", this.billData);

			this.loadPreferences();
		} catch (Exception e) {

		}
		// These calls run outside the try block, so the views are bound and refreshed even if
		// reading the extras failed.
		this.bindViews();
		this.refreshButtons();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.initialized) {
			this.refreshButtons();
		}
	}
	
}
