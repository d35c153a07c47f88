/*
 * Serves as the base TabActivity for account screens: it keeps account data in static fields,
 * builds a side menu of account options, and keeps a ten-minute inactivity timer shared through
 * AppConfig2. A subclass is expected to set a content view holding the menu ids and assign
 * activity, then call setupAccountView. That call looks up the menu views, opens or closes the
 * menu by screen shape, hides rows that PaymentActions does not enable for the current position,
 * and wires every row to one AccountMenuListener. Options-menu preparation and item clicks go
 * through a DefaultMenuNavigator, and filterIntent copies the static account data into outgoing
 * intents.
 */
package com.solvotor.smartapps.actvtmangngservs;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.DeviceInfo;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.AccountMenuListener;
import com.solvotor.smartapps.ui.FactoryInstaller;
import com.solvotor.smartapps.ui.PaymentActions;

import java.util.HashMap;

/**
 * Implements MenuNavigator with empty bodies: canShowMenu is false, updateMenuVisibility does
 * nothing and handleMenuClick returns null, so the real menu work goes to the DefaultMenuNavigator
 * in menuCallbacks.
 */
public class TabActvtsMngr extends TabActivity implements MenuNavigator {

	/**
	 * Set to this in onCreate and passed to every SplashRedirectTimer and to updateMenuVisibility.
	 */
	Context context;
	/**
	 * Static, so one set of values is shared by every instance in the process; filterIntent copies
	 * all but setLocationsValue into intents, and onOptionsItemSelected adds setLocationsValue to
	 * menuParams.
	 */
	public static String accountNumber, setLocationsValue, actProfileData,
			meterData, eBillData, paymentHistoryData, viewMyBillData,
			alertsData, levelizedBillData;
	/**
	 * Current account position, passed to isMenuEnabled for each menu row and sent as the
	 * "position" extra.
	 */
	public static int position;
	public SharedPreferences preferences;
	/**
	 * Set to true in closeMenu and, in portrait, just before closeMenu in setupAccountView; no
	 * shown code resets it.
	 */
	public boolean menuOpen = false;

	// menu layout declareartions
	public ScrollView backgroundScroll;
	/**
	 * Assigned in setupAccountView and null before it, so openMenu, closeMenu and
	 * resizeMenuLayouts must run after that call.
	 */
	public Button optionsButton, homeButton, signOutButton;
	public RelativeLayout accountInfoLayout, accountProfileLayout,
			accountLedgerLayout, eNotificationsLayout, billHistLayout,
			newPaymentLayout, payByDraftLayout, autoPayLayout,
			oneTimePaymentLayout, paymentArrangementsLayout,
			paymentProfileLayout, payHistLayout, arrangementsLayout,
			usageGraphsLayout, meterReadingLayout, estimateBillLayout,
			myAlertsLayout, levelizedBillingLayout, reportOutageLayout;

    /**
     * Read for display density and handed to AccountMenuListener, so it must be non-null before
     * setupAccountView or resizeMenuLayouts runs.
     */
    public Activity activity;
	protected int screenHeight;
	protected int screenWidth;
	/**
	 * Display density factor used to turn dp sizes into pixels, for example 210 dp at density 2.0
	 * gives 420 px.
	 */
	protected float density;

	protected SearchState dataManager;
	protected AppConfig appSettings;
	protected DeviceInfo deviceInfo;
	protected AppPreferences resourceManager;
	/**
	 * menuCallbacks does the menu work; defaultMenuCallbacks is only passed along as the callbacks
	 * argument of handleMenuClick.
	 */
	MenuNavigator defaultMenuCallbacks, menuCallbacks;
	public PaymentActions accessChecker;
	public ActivityTracker activityTracker;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each of these shared instances is fetched from its getInstance, so every screen built on
		// this class reads the same search state, config, device info and tracker.
		dataManager = SearchState.getInstance();
		appSettings = AppConfig.getInstance();
		deviceInfo = DeviceInfo.getInstance();
		activityTracker = ActivityTracker.getInstance();
		resourceManager = AppPreferences.getInstance(getApplicationContext());
		// Bound to this activity so its isMenuEnabled checks can run in hideUnauthorizedTabs.
		accessChecker = new PaymentActions(this);

		// timerStarted is set to true just below once a timer has been started, so a later onCreate
		// cancels the timer left by an earlier instance before inactivityTimer is replaced. The timer
		// is shared through AppConfig2 and is not owned by any single activity.
		if (AppConfig2.timerStarted == true) {
			AppConfig2.inactivityTimer.cancel();

		}
		context = this;
		// inactivity timer: 10 minutes, ticking every second
		AppConfig2.inactivityTimer = new SplashRedirectTimer(600000, 1000, context);
		AppConfig2.inactivityTimer.start();
		AppConfig2.timerStarted = true;
		// DefaultMenuNavigator handles preparation and clicks for the options menu.
		menuCallbacks = new DefaultMenuNavigator();
		// Built with new rather than through an Intent, so it only runs field initializers; its
		// handleMenuClick returns null and updateMenuVisibility does nothing.
		defaultMenuCallbacks = new TabActvtsMngr();
		try {
			// Installs TabCrashHandler on the thread running onCreate, which is the UI thread; a
			// SecurityException from the runtime is caught and ignored so creation still
			// completes.
			Thread.currentThread().setUncaughtExceptionHandler(new TabCrashHandler(this));

		} catch (SecurityException e) {

		}
	}

	/**
	 * Runs before each display of the options menu and returns true so it is always shown; row
	 * visibility is left to DefaultMenuNavigator, which gets itself as the callbacks.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		menuCallbacks.updateMenuVisibility(menu, context, menuCallbacks);
		return true;

	}

	/**
	 * Always false for this class.
	 */
	@Override
	public boolean canShowMenu(Context context) {
		return false;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The OS version (osVersion) is compared as a number. Below 3.0 the compact menu is
		// inflated and a factory is installed on this activity; otherwise menu_large is used.
		if (AppConfig2.osVersion < 3.0) {
			inflater.inflate(R.menu.menu, menu);
			FactoryInstaller factoryInstaller = new FactoryInstaller();
			// Installed only on the pre-3.0 path, after inflation.
			factoryInstaller.installFactory(this);
		} else {
			inflater.inflate(R.menu.menu_large, menu);
		}
		return true;
	}
	
	
	/**
	 * Adds nine extras from the static fields and returns the same Intent, so the result can be
	 * passed straight to startActivity; a static still null becomes a null extra.
	 */
	@Override
	public Intent filterIntent(Intent i) {
		
		i.putExtra("mbrsep", accountNumber);
		i.putExtra("position", position);
		i.putExtra("PaymentHistory", paymentHistoryData);
		i.putExtra("viewmybill", viewMyBillData);
		i.putExtra("Alerts", alertsData);
		i.putExtra("metrDtsData", meterData); 
	    i.putExtra("actPrflData", actProfileData);
		i.putExtra("eBillData", eBillData);
		i.putExtra("levelizedBillData", levelizedBillData);
		return i;
	}


	/**
	 * menuParams is the shared instance map, so each click overwrites the "setLocations" and
	 * "app_Preferences" entries before DefaultMenuNavigator reads them; the method always reports
	 * the item as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		menuParams.put("setLocations", setLocationsValue);
		menuParams.put("app_Preferences", preferences);
		menuCallbacks.handleMenuClick(item, this, menuParams, defaultMenuCallbacks);
		return true;

	}

	/**
	 * Empty: this class adds no options-menu changes of its own.
	 */
	@Override
	public void updateMenuVisibility(Menu menu, Context context,
			MenuNavigator callbacks) {
	}

	/**
	 * Returns null for any item; navigation decisions live in DefaultMenuNavigator.
	 */
	@Override
	public Intent handleMenuClick(MenuItem item, Context context,
			HashMap menuParams, MenuNavigator callbacks) {
		
		return null;
	}

	/**
	 * For each option row, asks PaymentActions whether the row's label string is enabled for the
	 * current position and sets the row to GONE if not, so it takes no space. The account info row
	 * is not checked. Rows are only hidden, never made visible again, so a row hidden once stays
	 * hidden for the life of the view.
	 */
	protected void hideUnauthorizedTabs() {
		try {
			if (!accessChecker.isMenuEnabled(
					getString(R.string.acctProf), position)) {
				accountProfileLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.acctLedger), position)) {
				accountLedgerLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.e_noti), position)) {
				eNotificationsLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.bill_hist), position)) {
				billHistLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.make_payment), position)) {
				newPaymentLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.pay_by_draft), position)) {
				payByDraftLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.auto_pay), position)) {
				autoPayLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.oneTimePayment), position)) {
				oneTimePaymentLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(getString(
					R.string.paymentArrangements), position)) {
				paymentArrangementsLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(getString(
					R.string.paymentProfile), position)) {
				paymentProfileLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(getString(
					R.string.payment_hist), position)) {
				payHistLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.arrangemntsList), position)) {
				arrangementsLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.ug_graphs), position)) {
				usageGraphsLayout.setVisibility(View.GONE);
			}
			if (!accessChecker.isMenuEnabled(
					getString(R.string.reprtOutage), position)) {
				reportOutageLayout.setVisibility(View.GONE);
			}

			if (!accessChecker.isMenuEnabled(
					getString(R.string.alerts), position)) {
				myAlertsLayout.setVisibility(View.GONE);
			}

			if (!accessChecker.isMenuEnabled(
					getString(R.string.reading), position)) {
				meterReadingLayout.setVisibility(View.GONE);
			}

			if (!accessChecker.isMenuEnabled(
					getString(R.string.estmt_bill), position)) {
				estimateBillLayout.setVisibility(View.GONE);
			}

			if (!accessChecker.isMenuEnabled(
					getString(R.string.lvlzedbillng), position)) {
				levelizedBillingLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any exception, such as a row field still null before setupAccountView, ends the
			// checks at that row; later rows keep their current visibility.
			e.printStackTrace();
		}
	}

	/**
	 * Requires the content view to contain every id looked up here and activity to be set. It
	 * shows accno in the account name view and the static accountNumber in the number view, then
	 * opens or closes the menu and attaches the listeners.
	 */
	protected void setupAccountView(String accno, HashMap menuParams) {

		backgroundScroll = (ScrollView) findViewById(R.id.backfillbutton);
		backgroundScroll.setVerticalScrollBarEnabled(false);
		backgroundScroll.setHorizontalScrollBarEnabled(false);
		// Drawable alpha runs 0 to 255, so 230 leaves the menu background about 90 percent opaque.
		backgroundScroll.getBackground().setAlpha(230);

		TextView accountName = (TextView) findViewById(R.id.accountname);
		accountName.setText(accno);
		TextView accountno = (TextView) findViewById(R.id.accountno);
		accountno.setText(accountNumber);

		
		density = activity.getResources().getDisplayMetrics().density;
	    if(deviceInfo.isTablet()) 
	    {	    	
	    	RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) accountName.getLayoutParams();
	    	// Example: at density 1.5 the left margin becomes 333 px; the cast to int drops any
	    	// fraction.
	    	l.leftMargin = (int) (222 * density);
	    	accountName.setLayoutParams(l);	
	    }
		
		optionsButton = (Button) findViewById(R.id.options);
		accountInfoLayout = (RelativeLayout) findViewById(R.id.accInfo);
		accountProfileLayout = (RelativeLayout) findViewById(R.id.acctPrfl);
		accountLedgerLayout = (RelativeLayout) findViewById(R.id.AccountLedger);
		eNotificationsLayout = (RelativeLayout) findViewById(R.id.eNotifications);
		billHistLayout = (RelativeLayout) findViewById(R.id.billHist);
		newPaymentLayout = (RelativeLayout) findViewById(R.id.new_payment);
		payByDraftLayout = (RelativeLayout) findViewById(R.id.pay_by_draft);
		autoPayLayout = (RelativeLayout) findViewById(R.id.autoPay);
		oneTimePaymentLayout = (RelativeLayout) findViewById(R.id.oneTimePay);
		paymentArrangementsLayout = (RelativeLayout) findViewById(R.id.paymentArrangements);
		paymentProfileLayout = (RelativeLayout) findViewById(R.id.paymentProfile);
		payHistLayout = (RelativeLayout) findViewById(R.id.payHist);
		arrangementsLayout = (RelativeLayout) findViewById(R.id.arrangements);
		usageGraphsLayout = (RelativeLayout) findViewById(R.id.usageGraphs);
		reportOutageLayout = (RelativeLayout) findViewById(R.id.reportOutage);
		myAlertsLayout = (RelativeLayout) findViewById(R.id.myAlerts);
		meterReadingLayout = (RelativeLayout) findViewById(R.id.MeterReading);
		estimateBillLayout = (RelativeLayout) findViewById(R.id.estimatBill);
		levelizedBillingLayout = (RelativeLayout) findViewById(R.id.levelizedBilling);
		homeButton = (Button) findViewById(R.id.home);
		signOutButton = (Button) findViewById(R.id.signout);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// A display wider than it is tall counts as landscape, so the menu stays open and the
		// options button is disabled; a square or taller display closes the menu and enables the
		// button. The result is stored in AppConfig2.isPortrait for other code to read.
		if( screenWidth > screenHeight) {
			AppConfig2.isPortrait = false;
			optionsButton.setEnabled(false);
			openMenu();
		} else{
			AppConfig2.isPortrait = true;
			optionsButton.setEnabled(true);
			this.menuOpen = true;
			closeMenu();
		}
		// Runs after openMenu or closeMenu, which already call it, and before the listeners are
		// attached.
		hideUnauthorizedTabs();
		// The options button uses menuClickListener, a TabToggleClickListener built with this
		// activity.
		optionsButton.setOnClickListener(menuClickListener);
		// A single listener instance gets clicks from every option row and from the home and
		// sign-out buttons.
		AccountMenuListener accountClickListener = new AccountMenuListener(
				activity, menuParams);
		accountInfoLayout.setOnClickListener(accountClickListener);
		accountProfileLayout.setOnClickListener(accountClickListener);
		accountLedgerLayout.setOnClickListener(accountClickListener);
		eNotificationsLayout.setOnClickListener(accountClickListener);
		billHistLayout.setOnClickListener(accountClickListener);
		newPaymentLayout.setOnClickListener(accountClickListener);
		payByDraftLayout.setOnClickListener(accountClickListener);
		autoPayLayout.setOnClickListener(accountClickListener);
		oneTimePaymentLayout.setOnClickListener(accountClickListener);
		paymentArrangementsLayout.setOnClickListener(accountClickListener);
		paymentProfileLayout.setOnClickListener(accountClickListener);
		payHistLayout.setOnClickListener(accountClickListener);
		arrangementsLayout.setOnClickListener(accountClickListener);
		usageGraphsLayout.setOnClickListener(accountClickListener);
		reportOutageLayout.setOnClickListener(accountClickListener);
		myAlertsLayout.setOnClickListener(accountClickListener);
		meterReadingLayout.setOnClickListener(accountClickListener);
		estimateBillLayout.setOnClickListener(accountClickListener);
		levelizedBillingLayout.setOnClickListener(accountClickListener);
		homeButton.setOnClickListener(accountClickListener);
		signOutButton.setOnClickListener(accountClickListener);

	}

	/**
	 * Both are created when the instance is built, before onCreate, so they exist even on the
	 * instance made in onCreate for defaultMenuCallbacks.
	 */
	public View.OnClickListener menuClickListener = new TabToggleClickListener(this);
	/**
	 * Raw map filled in onOptionsItemSelected and passed to handleMenuClick.
	 */
	public HashMap menuParams = new HashMap();


	/**
	 * Tablet-only sizing, called from openMenu and closeMenu. The menu, the options button and
	 * every row get a width of 210 dp, each row's text gets a 60 dp left margin and 16 sp size,
	 * and the options text gets 20 sp. At density 1.33, 210 dp gives 279 px after truncation.
	 */
	public void resizeMenuLayouts() {
		density = activity.getResources().getDisplayMetrics().density;

		RelativeLayout menulayout = (RelativeLayout) findViewById(R.id.menulayout);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) menulayout
				.getLayoutParams();
		param.width = (int) (210 * density);
		menulayout.setLayoutParams(param);

		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) optionsButton
				.getLayoutParams();
		param1.width = (int) (210 * density);
		optionsButton.setLayoutParams(param1);
		optionsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) accountInfoLayout
				.getLayoutParams();
		param2.width = (int) (210 * density);
		accountInfoLayout.setLayoutParams(param2);
		TextView text1 = (TextView) findViewById(R.id.accInfoText);
		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) text1
				.getLayoutParams();
		// 40 + 20 dp makes 60 dp, which at density 2.0 gives a 120 px margin.
		param3.leftMargin = (int) ((40 + 20) * density);
		text1.setLayoutParams(param3);
		text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) accountProfileLayout
				.getLayoutParams();
		param4.width = (int) (210 * density);
		accountProfileLayout.setLayoutParams(param4);
		TextView text2 = (TextView) findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) text2
				.getLayoutParams();
		param5.leftMargin = (int) ((40 + 20) * density);
		text2.setLayoutParams(param5);
		text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams) accountLedgerLayout
				.getLayoutParams();
		param6.width = (int) (210 * density);
		accountLedgerLayout.setLayoutParams(param6);
		TextView text3 = (TextView) findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams param7 = (RelativeLayout.LayoutParams) text3
				.getLayoutParams();
		param7.leftMargin = (int) ((40 + 20) * density);
		text3.setLayoutParams(param7);
		text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param8 = (RelativeLayout.LayoutParams) eNotificationsLayout
				.getLayoutParams();
		param8.width = (int) (210 * density);
		eNotificationsLayout.setLayoutParams(param8);
		TextView text4 = (TextView) findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams param9 = (RelativeLayout.LayoutParams) text4
				.getLayoutParams();
		param9.leftMargin = (int) ((40 + 20) * density);
		text4.setLayoutParams(param9);
		text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param10 = (RelativeLayout.LayoutParams) billHistLayout
				.getLayoutParams();
		param10.width = (int) (210 * density);
		billHistLayout.setLayoutParams(param10);
		TextView text5 = (TextView) findViewById(R.id.billHistText);
		RelativeLayout.LayoutParams param11 = (RelativeLayout.LayoutParams) text5
				.getLayoutParams();
		param11.leftMargin = (int) ((40 + 20) * density);
		text5.setLayoutParams(param11);
		text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param12 = (RelativeLayout.LayoutParams) newPaymentLayout
				.getLayoutParams();
		param12.width = (int) (210 * density);
		newPaymentLayout.setLayoutParams(param12);
		TextView text6 = (TextView) findViewById(R.id.new_paymentText);
		RelativeLayout.LayoutParams param13 = (RelativeLayout.LayoutParams) text6
				.getLayoutParams();
		param13.leftMargin = (int) ((40 + 20) * density);
		text6.setLayoutParams(param13);
		text6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param14 = (RelativeLayout.LayoutParams) payByDraftLayout
				.getLayoutParams();
		param14.width = (int) (210 * density);
		payByDraftLayout.setLayoutParams(param14);
		TextView text7 = (TextView) findViewById(R.id.pay_by_draftText);
		RelativeLayout.LayoutParams param15 = (RelativeLayout.LayoutParams) text7
				.getLayoutParams();
		param15.leftMargin = (int) ((40 + 20) * density);
		text7.setLayoutParams(param15);
		text7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param16 = (RelativeLayout.LayoutParams) autoPayLayout
				.getLayoutParams();
		param16.width = (int) (210 * density);
		autoPayLayout.setLayoutParams(param16);
		TextView text8 = (TextView) findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams param17 = (RelativeLayout.LayoutParams) text8
				.getLayoutParams();
		param17.leftMargin = (int) ((40 + 20) * density);
		text8.setLayoutParams(param17);
		text8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param18 = (RelativeLayout.LayoutParams) oneTimePaymentLayout
				.getLayoutParams();
		param18.width = (int) (210 * density);
		oneTimePaymentLayout.setLayoutParams(param18);
		TextView text9 = (TextView) findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams param19 = (RelativeLayout.LayoutParams) text9
				.getLayoutParams();
		param19.leftMargin = (int) ((40 + 20) * density);
		text9.setLayoutParams(param19);
		text9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param20 = (RelativeLayout.LayoutParams) paymentArrangementsLayout
				.getLayoutParams();
		param20.width = (int) (210 * density);
		paymentArrangementsLayout.setLayoutParams(param20);
		TextView text10 = (TextView) findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams param21 = (RelativeLayout.LayoutParams) text10
				.getLayoutParams();
		param21.leftMargin = (int) ((40 + 20) * density);
		text10.setLayoutParams(param21);
		text10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param22 = (RelativeLayout.LayoutParams) paymentProfileLayout
				.getLayoutParams();
		param22.width = (int) (210 * density);
		paymentProfileLayout.setLayoutParams(param22);
		TextView text11 = (TextView) findViewById(R.id.paymentProfileText);
		RelativeLayout.LayoutParams param23 = (RelativeLayout.LayoutParams) text11
				.getLayoutParams();
		param23.leftMargin = (int) ((40 + 20) * density);
		text11.setLayoutParams(param23);
		text11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param24 = (RelativeLayout.LayoutParams) payHistLayout
				.getLayoutParams();
		param24.width = (int) (210 * density);
		payHistLayout.setLayoutParams(param24);
		TextView text12 = (TextView) findViewById(R.id.payHistText);
		RelativeLayout.LayoutParams param25 = (RelativeLayout.LayoutParams) text12
				.getLayoutParams();
		param25.leftMargin = (int) ((40 + 20) * density);
		text12.setLayoutParams(param25);
		text12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param26 = (RelativeLayout.LayoutParams) arrangementsLayout
				.getLayoutParams();
		param26.width = (int) (210 * density);
		arrangementsLayout.setLayoutParams(param26);
		TextView text13 = (TextView) findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams param27 = (RelativeLayout.LayoutParams) text13
				.getLayoutParams();
		param27.leftMargin = (int) ((40 + 20) * density);
		text13.setLayoutParams(param27);
		text13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param28 = (RelativeLayout.LayoutParams) usageGraphsLayout
				.getLayoutParams();
		param28.width = (int) (210 * density);
		usageGraphsLayout.setLayoutParams(param28);
		TextView text14 = (TextView) findViewById(R.id.usageGraphsText);
		RelativeLayout.LayoutParams param29 = (RelativeLayout.LayoutParams) text14
				.getLayoutParams();
		param29.leftMargin = (int) ((40 + 20) * density);
		text14.setLayoutParams(param29);
		text14.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param30 = (RelativeLayout.LayoutParams) reportOutageLayout
				.getLayoutParams();
		param30.width = (int) (210 * density);
		reportOutageLayout.setLayoutParams(param30);
		TextView text15 = (TextView) findViewById(R.id.reportOutageText);
		RelativeLayout.LayoutParams param31 = (RelativeLayout.LayoutParams) text15
				.getLayoutParams();
		param31.leftMargin = (int) ((40 + 20) * density);
		text15.setLayoutParams(param31);
		text15.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param32 = (RelativeLayout.LayoutParams) myAlertsLayout
				.getLayoutParams();
		param32.width = (int) (210 * density);
		myAlertsLayout.setLayoutParams(param32);
		TextView text16 = (TextView) findViewById(R.id.myAlertsText);
		RelativeLayout.LayoutParams param33 = (RelativeLayout.LayoutParams) text16
				.getLayoutParams();
		param33.leftMargin = (int) ((40 + 20) * density);
		text16.setLayoutParams(param33);
		text16.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param34 = (RelativeLayout.LayoutParams) meterReadingLayout
				.getLayoutParams();
		param34.width = (int) (210 * density);
		meterReadingLayout.setLayoutParams(param34);
		TextView text17 = (TextView) findViewById(R.id.meterText);
		RelativeLayout.LayoutParams param35 = (RelativeLayout.LayoutParams) text17
				.getLayoutParams();
		param35.leftMargin = (int) ((40 + 20) * density);
		text17.setLayoutParams(param35);
		text17.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param36 = (RelativeLayout.LayoutParams) estimateBillLayout
				.getLayoutParams();
		param36.width = (int) (210 * density);
		estimateBillLayout.setLayoutParams(param36);
		TextView text18 = (TextView) findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams param37 = (RelativeLayout.LayoutParams) text18
				.getLayoutParams();
		param37.leftMargin = (int) ((40 + 20) * density);
		text18.setLayoutParams(param37);
		text18.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams param38 = (RelativeLayout.LayoutParams) levelizedBillingLayout
				.getLayoutParams();
		param38.width = (int) (210 * density);
		levelizedBillingLayout.setLayoutParams(param38);
		TextView text19 = (TextView) findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams param39 = (RelativeLayout.LayoutParams) text19
				.getLayoutParams();
		param39.leftMargin = (int) ((40 + 20) * density);
		text19.setLayoutParams(param39);
		text19.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// The arrow images of all nineteen rows are found here and set to GONE below, so tablets
		// show rows without arrows.
		ImageView arrow1 = (ImageView) findViewById(R.id.accInfoArrow);
		ImageView arrow2 = (ImageView) findViewById(R.id.acctPrflArrow);
		ImageView arrow3 = (ImageView) findViewById(R.id.AccountLedgerArrow);
		ImageView arrow4 = (ImageView) findViewById(R.id.eNotificationsArrow);
		ImageView arrow5 = (ImageView) findViewById(R.id.billHistArrow);
		ImageView arrow6 = (ImageView) findViewById(R.id.new_paymentArrow);
		ImageView arrow7 = (ImageView) findViewById(R.id.pay_by_draftArrow);
		ImageView arrow8 = (ImageView) findViewById(R.id.autoPayArrow);
		ImageView arrow9 = (ImageView) findViewById(R.id.oneTimePayArrow);
		ImageView arrow10 = (ImageView) findViewById(R.id.paymentArrangementsArrow);
		ImageView arrow11 = (ImageView) findViewById(R.id.paymentProfileArrow);
		ImageView arrow12 = (ImageView) findViewById(R.id.payHistArrow);
		ImageView arrow13 = (ImageView) findViewById(R.id.arrangementsArrow);
		ImageView arrow14 = (ImageView) findViewById(R.id.usageGraphsArrow);
		ImageView arrow15 = (ImageView) findViewById(R.id.reportOutageArrow);
		ImageView arrow16 = (ImageView) findViewById(R.id.myAlertsArrow);
		ImageView arrow17 = (ImageView) findViewById(R.id.mterArrow);
		ImageView arrow18 = (ImageView) findViewById(R.id.estBilArrow);
		ImageView arrow19 = (ImageView) findViewById(R.id.levelizedBillingArrow);
		arrow1.setVisibility(View.GONE);
		arrow2.setVisibility(View.GONE);
		arrow3.setVisibility(View.GONE);
		arrow4.setVisibility(View.GONE);
		arrow5.setVisibility(View.GONE);
		arrow6.setVisibility(View.GONE);
		arrow7.setVisibility(View.GONE);
		arrow8.setVisibility(View.GONE);
		arrow9.setVisibility(View.GONE);
		arrow10.setVisibility(View.GONE);
		arrow11.setVisibility(View.GONE);
		arrow12.setVisibility(View.GONE);
		arrow13.setVisibility(View.GONE);
		arrow14.setVisibility(View.GONE);
		arrow15.setVisibility(View.GONE);
		arrow16.setVisibility(View.GONE);
		arrow17.setVisibility(View.GONE);
		arrow18.setVisibility(View.GONE);
		arrow19.setVisibility(View.GONE);

	}

	/**
	 * Shows the menu beside the account details; backgroundScroll and optionsButton must already
	 * be set by setupAccountView.
	 */
	public void openMenu() {

		RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountLayout
				.getLayoutParams();
		// The RIGHT_OF rule places the account info layout to the right of the menu layout, so the
		// two sit side by side.
		params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
		accountLayout.setLayoutParams(params);		
		hideUnauthorizedTabs();
		if (deviceInfo.isTablet()) {
			resizeMenuLayouts();
		}
		// Showing the scroll view and disabling the options button keeps the button from acting
		// while the menu is open.
		backgroundScroll.setVisibility(View.VISIBLE);
		optionsButton.setEnabled(false);
	}
	
	/**
	 * Undoes openMenu: the account info takes the full width, the menu scroll view is hidden and
	 * the options button is enabled again.
	 */
	public void closeMenu() {

		RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountLayout
				.getLayoutParams();
		// An anchor of 0 leaves RIGHT_OF with no view to follow, so the account layout aligns from
		// the parent's left edge again.
		params.addRule(RelativeLayout.RIGHT_OF, 0);
		accountLayout.setLayoutParams(params);
		hideUnauthorizedTabs();
		if (deviceInfo.isTablet()) {
			resizeMenuLayouts();
		}
		backgroundScroll.setVisibility(View.GONE);
		optionsButton.setEnabled(true);

		menuOpen = true;
	}

	/**
	 * Marks the activity as not visible in the shared ActivityTracker; the inactivity timer keeps
	 * running while paused.
	 */
	protected void onPause() {
		super.onPause();
		activityTracker.setActivityVisible(false);
	}

	/**
	 * Marks the activity visible again and restarts the full ten-minute countdown, so time spent
	 * paused does not count toward it.
	 */
	protected void onResume() {
		super.onResume();
		activityTracker.setActivityVisible(true);
		// onCreate has already assigned the timer by this point in the lifecycle, so the cancel
		// has a timer to act on.
		AppConfig2.inactivityTimer.cancel();
		AppConfig2.inactivityTimer = new SplashRedirectTimer(600000, 1000,
				context);
		AppConfig2.inactivityTimer.start();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// restart the inactivity timer on every interaction
		AppConfig2.inactivityTimer.cancel();
		AppConfig2.inactivityTimer = new SplashRedirectTimer(600000, 1000, context);
		AppConfig2.inactivityTimer.start();
	}

	/**
	 * The body is empty and super is not called, so the back key leaves this activity open.
	 */
	public void onBackPressed() {

	}

	
}
