/*
 * Activity base for the account screens: it builds a side menu of account entries, hides entries
 * the current account may not use, and lays the menu out for landscape, portrait and tablet
 * screens. In onCreate it reads the account from the launching intent into static fields, fetches
 * shared singletons and restarts a shared inactivity timer, which onUserInteraction and onResume
 * restart again. A subclass must set a content view containing every id used here and assign
 * activity before calling setupViews. setupViews then wires the views and calls showSideMenu or
 * hideSideMenu, which both run applyMenuVisibility and, on tablets, resizeMenuForTablet. The
 * static data fields are shared by every instance and are copied into outgoing intents by
 * filterIntent, so the next screen gets the same account.
 */
package com.solvotor.smartapps.actvtmangngservs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.DeviceInfo;
import com.solvotor.smartapps.ui.FactoryInstaller;
import com.solvotor.smartapps.ui.PaymentActions;
import com.solvotor.smartapps.ui.AccountMenuListener;

import java.util.HashMap;

/**
 * Of the MenuNavigator methods, only filterIntent does work here; options-menu clicks and menu
 * preparation go to menuHandler instead.
 */
public class CountTimer extends FragmentActivity implements MenuNavigator {
	/**
	 * Read from the "mbrsep" extra in onCreate and kept when a later screen starts without extras;
	 * setupViews shows it in the accountno view and filterIntent sends it on.
	 */
	public static String memberSeparator;
	/**
	 * One layout per side-menu entry, assigned only in setupViews; applyMenuVisibility and
	 * resizeMenuForTablet dereference them, so they fail with a NullPointerException if called
	 * before setupViews.
	 */
	public RelativeLayout accountInfoLayout,billHistoryLayout,payHistoryLayout,usageGraphsLayout,
	       reportOutageLayout,myAlertsLayout,meterReadingLayout,estimatedBillLayout,newPaymentLayout,
	       payByDraftLayout,acctProfileLayout,eNotificationsLayout,autoPayLayout,levelizedBillingLayout,
	       oneTimePayLayout,accountLedgerLayout,paymentArrangementsLayout,arrangementsLayout;
	public Button homeButton;
	public Button signOutButton;
	public  Button optionsButton;
	/**
	 * Set to true when the menu is hidden in portrait; nothing in this class sets it back to
	 * false.
	 */
	public boolean menuExpanded = false;
	public SearchState configManager;	
	public Menu optionsMenu;
	/**
	 * Index of the selected account, passed to every isMenuEnabled check. A bundle without a
	 * "position" key yields 0 from getInt, while a launch with no extras at all keeps the previous
	 * screen's value.
	 */
	public static int accountPosition;
	public static String locationsData;
	/**
	 * This and the other static data strings below are forwarded by filterIntent under fixed keys;
	 * a null value is forwarded as a null extra.
	 */
	public static String paymentHistoryData;
	public static String alertsData;
	public static String actvtProfileData;
	public static String metricsData;
	public static String eBillData;
	public static String viewMyBillData;
	public static String billingData;
	public static String levelizedBillData;
	public static String acctLedgerData;
	public static String startMonth;
	public static String endMonth;
	/**
	 * Created with this activity at field initialisation and attached to optionsButton in
	 * setupViews.
	 */
	public View.OnClickListener clickListener = new ToggleClickListener(this);
	public ScrollView mainScrollView;
	public AppConfig sessionManager;
	public AppPreferences preferenceStore;
	public DeviceInfo displayProfile;
	public ActivityTracker visibilityTracker;
	public PaymentActions serviceFilter;
	/**
	 * Replaced by a fresh map in each onCreate holding "mbrsep" and "position";
	 * onOptionsItemSelected adds "setLocations" and "app_Preferences" before each menu click is
	 * handed on.
	 */
	public static HashMap intentExtras = new HashMap();
	/**
	 * The default preferences of the last created instance; it is passed as an object inside
	 * intentExtras, not as stored values.
	 */
	public static SharedPreferences sharedPreferences;
	/**
	 * Used for display density and as the AccountMenuListener's activity; no code in this class
	 * assigns it, so it must be set before setupViews or resizeMenuForTablet.
	 */
	public Activity activity;
	/**
	 * DefaultMenuNavigator that receives the options-menu clicks and prepare calls.
	 */
	MenuNavigator menuHandler;
	MenuNavigator menuCallbackActivity;
	/**
	 * Set to this in onCreate and passed to every new SplashRedirectTimer; onUserInteraction and
	 * onResume depend on onCreate having set it.
	 */
	Context appContext;
	/**
	 * Pixels per density-independent pixel. With density 1.5, the tablet margin of 222 below
	 * becomes (int)(222*1.5) = 333 pixels.
	 */
	public float displayDensity;
public RelativeLayout  paymentProfileLayout;
	/**
	 * Pixel size of the default display in its current rotation, read in setupViews and compared
	 * only to choose the layout.
	 */
	protected int displayWidth;
	protected int displayHeight;
	/**
	 * The mbrsep parameter fills the accountname view while the static memberSeparator fills
	 * accountno. The intentExtras parameter hides the static field of the same name, so the menu
	 * listener gets the caller's map.
	 */
	protected void setupViews(String mbrsep,HashMap intentExtras) {
		mainScrollView = (ScrollView) findViewById(R.id.backfillbutton);
		mainScrollView.setVerticalScrollBarEnabled(false);
		mainScrollView.setHorizontalScrollBarEnabled(false);
		// Alpha runs from 0 to 255, so 230 leaves the scroll view background about 90% opaque.
		mainScrollView.getBackground().setAlpha(230);
		TextView accountNameView = (TextView) findViewById(R.id.accountname);
		accountNameView.setText(mbrsep);
		TextView accountNumView = (TextView) findViewById(R.id.accountno);
		accountNumView.setText(memberSeparator);
		displayDensity = activity.getResources().getDisplayMetrics().density;
		// Tablets move the account name right; phones keep the margin from the layout.
		if(displayProfile.isTablet())
		{
			RelativeLayout.LayoutParams accLayoutParams = (RelativeLayout.LayoutParams)accountNameView.getLayoutParams();
			accLayoutParams.leftMargin=(int) (222*displayDensity);
			accountNameView.setLayoutParams(accLayoutParams);
		}
		
		// All entry views must be looked up before the show/hide call below, because that call
		// reads every one of them.
		optionsButton = (Button) findViewById(R.id.options);
		accountInfoLayout = (RelativeLayout) findViewById(R.id.accInfo);
		acctProfileLayout = (RelativeLayout) findViewById(R.id.acctPrfl);
		accountLedgerLayout=(RelativeLayout) findViewById(R.id.AccountLedger);
		eNotificationsLayout=(RelativeLayout) findViewById(R.id.eNotifications);	
		billHistoryLayout = (RelativeLayout) findViewById(R.id.billHist);
		newPaymentLayout = (RelativeLayout) findViewById(R.id.new_payment);
		payByDraftLayout = (RelativeLayout) findViewById(R.id.pay_by_draft);
		autoPayLayout = (RelativeLayout) findViewById(R.id.autoPay);
		oneTimePayLayout=(RelativeLayout) findViewById(R.id.oneTimePay);
		paymentArrangementsLayout=(RelativeLayout) findViewById(R.id.paymentArrangements);
		paymentProfileLayout=(RelativeLayout) findViewById(R.id.paymentProfile);
		payHistoryLayout = (RelativeLayout) findViewById(R.id.payHist);
		arrangementsLayout =(RelativeLayout) findViewById(R.id.arrangements);
		usageGraphsLayout = (RelativeLayout) findViewById(R.id.usageGraphs);
		reportOutageLayout = (RelativeLayout) findViewById(R.id.reportOutage);
		myAlertsLayout = (RelativeLayout) findViewById(R.id.myAlerts);
		meterReadingLayout = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatedBillLayout = (RelativeLayout) findViewById(R.id.estimatBill);
		levelizedBillingLayout=(RelativeLayout) findViewById(R.id.levelizedBilling);
		homeButton = (Button) findViewById(R.id.home);
		signOutButton = (Button) findViewById(R.id.signout);
		// Pixel dimensions in the current rotation: for example 1280x800 reads as landscape and
		// 800x1280 as portrait.
		Display coord = getWindowManager().getDefaultDisplay();
		displayWidth = coord.getWidth(); // deprecated
		displayHeight = coord.getHeight(); // deprecated
		// landscape keeps the side menu visible, portrait hides it behind the options button
		if(displayWidth > displayHeight)
		{
			// Global flag left for other code to read the current orientation choice.
			AppConfig2.isPortrait = false;
			optionsButton.setEnabled(false);
			showSideMenu();
		}
		else
		{
			AppConfig2.isPortrait = true;
			optionsButton.setEnabled(true);
			menuExpanded = true;
			hideSideMenu();
		}
		// Visibility filtering only ever sets GONE, so running it again after the show/hide call
		// leaves the same entries hidden.
		applyMenuVisibility();
		optionsButton.setOnClickListener(clickListener);
		// A single listener instance receives all 21 clicks below: the 19 menu entries plus home
		// and sign out.
		AccountMenuListener menuListener = new AccountMenuListener(activity,intentExtras);
		accountInfoLayout.setOnClickListener(menuListener);
		acctProfileLayout.setOnClickListener(menuListener);
		accountLedgerLayout.setOnClickListener(menuListener);
		eNotificationsLayout.setOnClickListener(menuListener);
		billHistoryLayout.setOnClickListener(menuListener);
		newPaymentLayout.setOnClickListener(menuListener);
		payByDraftLayout.setOnClickListener(menuListener);
		autoPayLayout.setOnClickListener(menuListener);
		oneTimePayLayout.setOnClickListener(menuListener);
		paymentArrangementsLayout.setOnClickListener(menuListener);
		paymentProfileLayout.setOnClickListener(menuListener);
		payHistoryLayout.setOnClickListener(menuListener);
		arrangementsLayout.setOnClickListener(menuListener);
		usageGraphsLayout.setOnClickListener(menuListener);
		reportOutageLayout.setOnClickListener(menuListener);
		myAlertsLayout.setOnClickListener(menuListener);
		meterReadingLayout.setOnClickListener(menuListener);
		estimatedBillLayout.setOnClickListener(menuListener);
		levelizedBillingLayout.setOnClickListener(menuListener);
		homeButton.setOnClickListener(menuListener);
		signOutButton.setOnClickListener(menuListener);

	}

	/**
	 * Returns false for every context.
	 */
	@Override
	public boolean canShowMenu(Context context) {		
		return false;
	}

	@Override
	public Intent filterIntent(Intent intent) {
		intent.putExtra("mbrsep",memberSeparator);
		intent.putExtra("position", accountPosition);
		intent.putExtra("PaymentHistory", paymentHistoryData);
		intent.putExtra("viewmybill", viewMyBillData);
		intent.putExtra("Alerts", alertsData);
		intent.putExtra("metrDtsData", metricsData);
		intent.putExtra("actPrflData", actvtProfileData);
		intent.putExtra("eBillData", eBillData);
		intent.putExtra("levelizedBillData", levelizedBillData);
		intent.putExtra("acctLedgerData", acctLedgerData);
		intent.putExtra("strtMnth", startMonth);
		intent.putExtra("endMnth", endMonth);
		return intent;
	}

	@Override
	public Intent handleMenuClick(MenuItem item, Context context,
			HashMap intentExtras, MenuNavigator menuCallbackActivity) {
		return null;
	}

	@Override
	public void updateMenuVisibility(Menu menu, Context context,
			MenuNavigator menuCallbackActivity) {

	}
	
	// hides the menu entries whose services are not enabled for the current account
	protected void applyMenuVisibility() {

		// Each entry is checked by its string-resource label and accountPosition and hidden when
		// disabled. Entries are never set VISIBLE again, so one hidden stays hidden for this
		// activity. Account info, home and sign out are not checked and always stay shown.
		try {
			if(!serviceFilter.isMenuEnabled(getString(R.string.acctProf),accountPosition))
				acctProfileLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.acctLedger),accountPosition))
				accountLedgerLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.e_noti),accountPosition))
				eNotificationsLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.bill_hist),accountPosition))
				billHistoryLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.make_payment),accountPosition))
				newPaymentLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.pay_by_draft),accountPosition))
				payByDraftLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.auto_pay),accountPosition))
				autoPayLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.oneTimePayment),accountPosition))
				oneTimePayLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.paymentArrangements),accountPosition))
				paymentArrangementsLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.paymentProfile),accountPosition))
				paymentProfileLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.payment_hist),accountPosition))
				payHistoryLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.arrangemntsList),accountPosition))
				arrangementsLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.ug_graphs),accountPosition))
				usageGraphsLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.reprtOutage),accountPosition))
				reportOutageLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.alerts),accountPosition))
				myAlertsLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.reading),accountPosition))
				meterReadingLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.estmt_bill),accountPosition))
				estimatedBillLayout.setVisibility(View.GONE);
			if(!serviceFilter.isMenuEnabled(getString(R.string.lvlzedbillng),accountPosition))
				levelizedBillingLayout.setVisibility(View.GONE);
				
		} catch (Exception e) {
			// An exception from any check ends the loop of checks, so entries after the failing
			// one keep their current visibility.
			e.printStackTrace();
		}
	
	
	}

	// widens the side menu for tablets and hides the entry arrows
	public void resizeMenuForTablet()
	{
		// Every entry gets a width of 210 dp and its label a 60 dp left margin. With density 2.0
		// that is 420 pixels wide with a 120 pixel margin. Repeated calls write the same values,
		// so calling this from both showSideMenu and hideSideMenu is harmless.
		displayDensity = activity.getResources().getDisplayMetrics().density;
		RelativeLayout menuRelLayout = (RelativeLayout) findViewById(R.id.menulayout);
		RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams)menuRelLayout.getLayoutParams();
		menuLayoutParams.width=(int) (210*displayDensity);
		menuRelLayout.setLayoutParams(menuLayoutParams);
		
		RelativeLayout.LayoutParams optionsLayoutParams = (RelativeLayout.LayoutParams)optionsButton.getLayoutParams();
		optionsLayoutParams.width=(int) (210*displayDensity);
		optionsButton.setLayoutParams(optionsLayoutParams);	
		// The options label uses 20 sp against 16 sp for the entries; sp units also follow the
		// user's font-size setting.
		optionsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		RelativeLayout.LayoutParams accountInfoLayoutParams = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
		accountInfoLayoutParams.width=(int) (210*displayDensity);
		accountInfoLayout.setLayoutParams(accountInfoLayoutParams);	
		// Each label id must exist in the layout: findViewById returns null for a missing id and
		// the next line would throw.
		TextView accInfoText = (TextView)findViewById(R.id.accInfoText);
		RelativeLayout.LayoutParams accInfoTextLayParams=(RelativeLayout.LayoutParams)accInfoText.getLayoutParams();
		accInfoTextLayParams.leftMargin=(int)(60*displayDensity);
		accInfoText.setLayoutParams(accInfoTextLayParams);
		accInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams acctProfileLayoutParams = (RelativeLayout.LayoutParams)acctProfileLayout.getLayoutParams();
		acctProfileLayoutParams.width=(int) (210*displayDensity);
		acctProfileLayout.setLayoutParams(acctProfileLayoutParams);	
		TextView acctPrfllTextView = (TextView)findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams acctPrfllTextLayParams=(RelativeLayout.LayoutParams)acctPrfllTextView.getLayoutParams();
		acctPrfllTextLayParams.leftMargin=(int)(60*displayDensity);
		acctPrfllTextView.setLayoutParams(acctPrfllTextLayParams);
		acctPrfllTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams AccountLedgerLayoutParams = (RelativeLayout.LayoutParams)accountLedgerLayout.getLayoutParams();
		AccountLedgerLayoutParams.width=(int) (210*displayDensity);
		accountLedgerLayout.setLayoutParams(AccountLedgerLayoutParams);	
		TextView AccountLedgertextView = (TextView)findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams AccountLedgertextLayParams=(RelativeLayout.LayoutParams)AccountLedgertextView.getLayoutParams();
		AccountLedgertextLayParams.leftMargin=(int)(60*displayDensity);
		AccountLedgertextView.setLayoutParams(AccountLedgertextLayParams);
		AccountLedgertextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams eNotificationsLayoutParams = (RelativeLayout.LayoutParams)eNotificationsLayout.getLayoutParams();
		eNotificationsLayoutParams.width=(int) (210*displayDensity);
		eNotificationsLayout.setLayoutParams(eNotificationsLayoutParams);	
		TextView eNotificationsTextView = (TextView)findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams eNotificationsTextLayParams=(RelativeLayout.LayoutParams)eNotificationsTextView.getLayoutParams();
		eNotificationsTextLayParams.leftMargin=(int)(60*displayDensity);
		eNotificationsTextView.setLayoutParams(eNotificationsTextLayParams);
		eNotificationsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams billHistoryLayoutParams = (RelativeLayout.LayoutParams)billHistoryLayout.getLayoutParams();
		billHistoryLayoutParams.width=(int) (210*displayDensity);
		billHistoryLayout.setLayoutParams(billHistoryLayoutParams);
		TextView billHistTextView = (TextView)findViewById(R.id.billHistText);
		RelativeLayout.LayoutParams billHistTextLayParams=(RelativeLayout.LayoutParams)billHistTextView.getLayoutParams();
		billHistTextLayParams.leftMargin=(int)(60*displayDensity);
		billHistTextView.setLayoutParams(billHistTextLayParams);
		billHistTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams newPaymentLayoutParams = (RelativeLayout.LayoutParams)newPaymentLayout.getLayoutParams();
		newPaymentLayoutParams.width=(int) (210*displayDensity);
		newPaymentLayout.setLayoutParams(newPaymentLayoutParams);	
		TextView newPaymenttextView = (TextView)findViewById(R.id.new_paymentText);
		RelativeLayout.LayoutParams newPaymentTextLayParams=(RelativeLayout.LayoutParams)newPaymenttextView.getLayoutParams();
		newPaymentTextLayParams.leftMargin=(int)(60*displayDensity);
		newPaymenttextView.setLayoutParams(newPaymentTextLayParams);
		newPaymenttextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams payByDraftLayoutParams = (RelativeLayout.LayoutParams)payByDraftLayout.getLayoutParams();
		payByDraftLayoutParams.width=(int) (210*displayDensity);
		payByDraftLayout.setLayoutParams(payByDraftLayoutParams);	
		TextView payByDraftTextView = (TextView)findViewById(R.id.pay_by_draftText);
		RelativeLayout.LayoutParams payByDraftTextLayParams=(RelativeLayout.LayoutParams)payByDraftTextView.getLayoutParams();
		payByDraftTextLayParams.leftMargin=(int)(60*displayDensity);
		payByDraftTextView.setLayoutParams(payByDraftTextLayParams);
		payByDraftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams autoPayLayoutParams = (RelativeLayout.LayoutParams)autoPayLayout.getLayoutParams();
		autoPayLayoutParams.width=(int) (210*displayDensity);
		autoPayLayout.setLayoutParams(autoPayLayoutParams);	
		TextView autoPayTextView = (TextView)findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams autoPayTextLayParams=(RelativeLayout.LayoutParams)autoPayTextView.getLayoutParams();
		autoPayTextLayParams.leftMargin=(int)(60*displayDensity);
		autoPayTextView.setLayoutParams(autoPayTextLayParams);
		autoPayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		
		RelativeLayout.LayoutParams oneTimePayLayoutParams = (RelativeLayout.LayoutParams)oneTimePayLayout.getLayoutParams();
		oneTimePayLayoutParams.width=(int) (210*displayDensity);
		oneTimePayLayout.setLayoutParams(oneTimePayLayoutParams);	
		TextView oneTimePayTextView = (TextView)findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams oneTimePayTextLayParams=(RelativeLayout.LayoutParams)oneTimePayTextView.getLayoutParams();
		oneTimePayTextLayParams.leftMargin=(int)(60*displayDensity);
		oneTimePayTextView.setLayoutParams(oneTimePayTextLayParams);
		oneTimePayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		
		RelativeLayout.LayoutParams paymentArrangementsLayoutParams = (RelativeLayout.LayoutParams)paymentArrangementsLayout.getLayoutParams();
		paymentArrangementsLayoutParams.width=(int) (210*displayDensity);
		paymentArrangementsLayout.setLayoutParams(paymentArrangementsLayoutParams);	
		TextView paymentArrangementsTextView = (TextView)findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams paymentArrangementsTextLayParams=(RelativeLayout.LayoutParams)paymentArrangementsTextView.getLayoutParams();
		paymentArrangementsTextLayParams.leftMargin=(int)(60*displayDensity);
		paymentArrangementsTextView.setLayoutParams(paymentArrangementsTextLayParams);
		paymentArrangementsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		
		RelativeLayout.LayoutParams paymentProfileLayoutParams = (RelativeLayout.LayoutParams)paymentProfileLayout.getLayoutParams();
		paymentProfileLayoutParams.width=(int) (210*displayDensity);
		paymentProfileLayout.setLayoutParams(paymentProfileLayoutParams);	
		TextView paymentProfileTextView = (TextView)findViewById(R.id.paymentProfileText);
		RelativeLayout.LayoutParams paymentProfileTextLayParams=(RelativeLayout.LayoutParams)paymentProfileTextView.getLayoutParams();
		paymentProfileTextLayParams.leftMargin=(int)(60*displayDensity);
		paymentProfileTextView.setLayoutParams(paymentProfileTextLayParams);
		paymentProfileTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		
		RelativeLayout.LayoutParams payHistoryLayoutParams = (RelativeLayout.LayoutParams)payHistoryLayout.getLayoutParams();
		payHistoryLayoutParams.width=(int) (210*displayDensity);
		payHistoryLayout.setLayoutParams(payHistoryLayoutParams);	
		TextView payHistoryTextview = (TextView)findViewById(R.id.payHistText);
		RelativeLayout.LayoutParams payHistoryTextLayParams=(RelativeLayout.LayoutParams)payHistoryTextview.getLayoutParams();
		payHistoryTextLayParams.leftMargin=(int)(60*displayDensity);
		payHistoryTextview.setLayoutParams(payHistoryTextLayParams);
		payHistoryTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		
		RelativeLayout.LayoutParams arrangementsLayoutParams = (RelativeLayout.LayoutParams)arrangementsLayout.getLayoutParams();
		arrangementsLayoutParams.width=(int) (210*displayDensity);
		arrangementsLayout.setLayoutParams(arrangementsLayoutParams);	
		TextView arrangementsTextView = (TextView)findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams arrangementsTextLayParams=(RelativeLayout.LayoutParams)arrangementsTextView.getLayoutParams();
		arrangementsTextLayParams.leftMargin=(int)(60*displayDensity);
		arrangementsTextView.setLayoutParams(arrangementsTextLayParams);
		arrangementsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		
		RelativeLayout.LayoutParams usageGraphsLayoutParams = (RelativeLayout.LayoutParams)usageGraphsLayout.getLayoutParams();
		usageGraphsLayoutParams.width=(int) (210*displayDensity);
		usageGraphsLayout.setLayoutParams(usageGraphsLayoutParams);	
		TextView usageGraphsTextView = (TextView)findViewById(R.id.usageGraphsText);
		RelativeLayout.LayoutParams usageGraphsTextLayParams=(RelativeLayout.LayoutParams)usageGraphsTextView.getLayoutParams();
		usageGraphsTextLayParams.leftMargin=(int)(60*displayDensity);
		usageGraphsTextView.setLayoutParams(usageGraphsTextLayParams);
		usageGraphsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams reportOutageLayoutParams = (RelativeLayout.LayoutParams)reportOutageLayout.getLayoutParams();
		reportOutageLayoutParams.width=(int) (210*displayDensity);
		reportOutageLayout.setLayoutParams(reportOutageLayoutParams);	
		TextView reportOutageTextView = (TextView)findViewById(R.id.reportOutageText);
		RelativeLayout.LayoutParams reportOutageTextLayParams=(RelativeLayout.LayoutParams)reportOutageTextView.getLayoutParams();
		reportOutageTextLayParams.leftMargin=(int)(60*displayDensity);
		reportOutageTextView.setLayoutParams(reportOutageTextLayParams);
		reportOutageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		RelativeLayout.LayoutParams myAlertsLayoutParams = (RelativeLayout.LayoutParams)myAlertsLayout.getLayoutParams();
		myAlertsLayoutParams.width=(int) (210*displayDensity);
		myAlertsLayout.setLayoutParams(myAlertsLayoutParams);	
		TextView myAlertsTextView = (TextView)findViewById(R.id.myAlertsText);
		RelativeLayout.LayoutParams myAlertsTextLayParams=(RelativeLayout.LayoutParams)myAlertsTextView.getLayoutParams();
		myAlertsTextLayParams.leftMargin=(int)(60*displayDensity);
		myAlertsTextView.setLayoutParams(myAlertsTextLayParams);
		myAlertsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		RelativeLayout.LayoutParams meterReadingLayoutParams = (RelativeLayout.LayoutParams)meterReadingLayout.getLayoutParams();
		meterReadingLayoutParams.width=(int) (210*displayDensity);
		meterReadingLayout.setLayoutParams(meterReadingLayoutParams);	
		TextView meterReadingTextView = (TextView)findViewById(R.id.meterText);
		RelativeLayout.LayoutParams meterReadingTextLayParams=(RelativeLayout.LayoutParams)meterReadingTextView.getLayoutParams();
		meterReadingTextLayParams.leftMargin=(int)(60*displayDensity);
		meterReadingTextView.setLayoutParams(meterReadingTextLayParams);
		meterReadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);	
		
		RelativeLayout.LayoutParams estBillLayoutParams = (RelativeLayout.LayoutParams)estimatedBillLayout.getLayoutParams();
		estBillLayoutParams.width=(int) (210*displayDensity);
		estimatedBillLayout.setLayoutParams(estBillLayoutParams);	
		TextView estBillTextView = (TextView)findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams estBillTextLayParams=(RelativeLayout.LayoutParams)estBillTextView.getLayoutParams();
		estBillTextLayParams.leftMargin=(int)(60*displayDensity);
		estBillTextView.setLayoutParams(estBillTextLayParams);
		estBillTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		

		
		RelativeLayout.LayoutParams lvlzedbillngAlyoutParams = (RelativeLayout.LayoutParams)levelizedBillingLayout.getLayoutParams();
		lvlzedbillngAlyoutParams.width=(int) (210*displayDensity);
		levelizedBillingLayout.setLayoutParams(lvlzedbillngAlyoutParams);
		TextView lvlzedbillingTextView = (TextView)findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams lvlzedbillingTextLayParams=(RelativeLayout.LayoutParams)lvlzedbillingTextView.getLayoutParams();
		lvlzedbillingTextLayParams.leftMargin=(int)(60*displayDensity);
		lvlzedbillingTextView.setLayoutParams(lvlzedbillingTextLayParams);
		lvlzedbillingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		
			
		// The arrows are hidden only in this tablet path; phone layouts keep them.
		ImageView accInfoRightArrow = (ImageView)findViewById(R.id.accInfoArrow);
		ImageView acctPrflRightArrow = (ImageView)findViewById(R.id.acctPrflArrow);
		ImageView AccountLedgerRightArrow = (ImageView)findViewById(R.id.AccountLedgerArrow);
		ImageView eNotificationsRightArrow = (ImageView)findViewById(R.id.eNotificationsArrow);
		ImageView billHistRightArrow = (ImageView)findViewById(R.id.billHistArrow);
		ImageView new_paymentRightArrow = (ImageView)findViewById(R.id.new_paymentArrow);
		ImageView pay_by_draftRightArrow = (ImageView)findViewById(R.id.pay_by_draftArrow);
		ImageView autoPayRightArrow = (ImageView)findViewById(R.id.autoPayArrow);
		ImageView oneTimePayRightArrow = (ImageView)findViewById(R.id.oneTimePayArrow);
		ImageView paymentArrangementsRightArrow = (ImageView)findViewById(R.id.paymentArrangementsArrow);
		ImageView paymentProfileRightArrow = (ImageView)findViewById(R.id.paymentProfileArrow);
		ImageView payHistRightArrow = (ImageView)findViewById(R.id.payHistArrow);
		ImageView arrangementsRightArrow = (ImageView)findViewById(R.id.arrangementsArrow);
		ImageView usageGraphsRightArrow = (ImageView)findViewById(R.id.usageGraphsArrow);
		ImageView reportOutageRightArrow = (ImageView)findViewById(R.id.reportOutageArrow);
		ImageView myAlertsRightArrow = (ImageView)findViewById(R.id.myAlertsArrow);
		ImageView meterRightArrow = (ImageView)findViewById(R.id.mterArrow);		
		ImageView estmtBillRightArrow = (ImageView)findViewById(R.id.estBilArrow);
		ImageView lvlzedbllRightArrow = (ImageView)findViewById(R.id.levelizedBillingArrow);

		accInfoRightArrow.setVisibility(View.GONE);
		acctPrflRightArrow.setVisibility(View.GONE);
		AccountLedgerRightArrow.setVisibility(View.GONE);
		eNotificationsRightArrow.setVisibility(View.GONE);
		billHistRightArrow.setVisibility(View.GONE);
		new_paymentRightArrow.setVisibility(View.GONE);
		pay_by_draftRightArrow.setVisibility(View.GONE);
		autoPayRightArrow.setVisibility(View.GONE);
		oneTimePayRightArrow.setVisibility(View.GONE);
		paymentArrangementsRightArrow.setVisibility(View.GONE);
		paymentProfileRightArrow.setVisibility(View.GONE);
		payHistRightArrow.setVisibility(View.GONE);
		arrangementsRightArrow.setVisibility(View.GONE);
		usageGraphsRightArrow.setVisibility(View.GONE);
		reportOutageRightArrow.setVisibility(View.GONE);
		myAlertsRightArrow.setVisibility(View.GONE);
		meterRightArrow.setVisibility(View.GONE);
		estmtBillRightArrow.setVisibility(View.GONE);
		lvlzedbllRightArrow.setVisibility(View.GONE);
		
	}
	public void showSideMenu() {

		// This local view (accountinfolayout) is the content area and is not the accountInfoLayout
		// field (accInfo) of the same name.
		RelativeLayout accountInfoLayout  = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams accountInfoLayoutParams = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
		// Anchoring the content to the right of menulayout places it beside the visible menu.
		accountInfoLayoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
		accountInfoLayout.setLayoutParams(accountInfoLayoutParams);
		// Filtering and tablet sizing run on every show, so the menu is correct however it was
		// reached.
		applyMenuVisibility();
		if(displayProfile.isTablet())
			resizeMenuForTablet();
		// Showing the scroll view and disabling the options button go together: the button is
		// usable only while the menu is hidden.
		mainScrollView.setVisibility(View.VISIBLE);
		optionsButton.setEnabled(false);
	}

	public void hideSideMenu() {
		RelativeLayout accountinfolayout  = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams accountinfolayoutparams = (RelativeLayout.LayoutParams)accountinfolayout.getLayoutParams();
		// An anchor of 0 clears the RIGHT_OF rule, so the content lays out from the left edge
		// where the menu was.
		accountinfolayoutparams.addRule(RelativeLayout.RIGHT_OF,0);
		accountinfolayout.setLayoutParams(accountinfolayoutparams);
		applyMenuVisibility();
		if(displayProfile.isTablet())
			resizeMenuForTablet();
		// With the scroll view gone the options button is enabled again, giving the portrait user
		// a way to bring the menu back.
		mainScrollView.setVisibility(View.GONE);
		optionsButton.setEnabled(true);
		menuExpanded = true;
	}
	
	@Override
	public void onBackPressed() {
	    // do nothing - disable back button
		return;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		sessionManager = AppConfig.getInstance();
		configManager= SearchState.getInstance();
		displayProfile = DeviceInfo.getInstance();
		visibilityTracker = ActivityTracker.getInstance();
		preferenceStore = AppPreferences.getInstance(getApplicationContext());
		// Built per activity, with this activity passed to it; applyMenuVisibility needs it to
		// have been set here first.
		serviceFilter = new PaymentActions(this);
		Bundle bundle = getIntent().getExtras();
		// With no extras the static account fields keep the values from the previous screen.
		if (bundle != null) {
			memberSeparator = bundle.getString("mbrsep");
			accountPosition = bundle.getInt("position");
		}
		// Each onCreate discards any earlier static map, so only this account's values and later
		// menu-click additions remain.
		intentExtras = new HashMap();
		intentExtras.put("mbrsep",memberSeparator);
		intentExtras.put("position",accountPosition);
		sharedPreferences =PreferenceManager.getDefaultSharedPreferences(this);
		// A non-null stored locations value becomes AppConfig2.userId and leaves offlineMode with
		// its current value; a null value forces offlineMode to true.
		locationsData = preferenceStore.getPrefLocations();
		if(locationsData != null)
		{	
			AppConfig2.userId=locationsData;
			if(AppConfig2.offlineMode)
				AppConfig2.offlineMode = true;
			else
				AppConfig2.offlineMode = false;
		}
		else
			AppConfig2.offlineMode = true;
		// timerStarted is set to true only after a timer has started, so it means a timer exists that
		// must be cancelled before it is replaced. On the first run it is false, and inactivityTimer is
		// not touched.
		if(AppConfig2.timerStarted)
			AppConfig2.inactivityTimer.cancel();
		// Must be set before the timer is built, since the constructor receives it.
		appContext = this;
		// restart the 10-minute inactivity timer
		AppConfig2.inactivityTimer = new SplashRedirectTimer(600000,1000,appContext);
        // Setting timerStarted only after start() lets the next onCreate cancel this timer before
        // replacing it.
        AppConfig2.inactivityTimer.start();
        AppConfig2.timerStarted = true;
		// menuHandler and menuCallbackActivity must exist before the first options-menu callback,
		// which reads them.
		menuHandler = new DefaultMenuNavigator();
		menuCallbackActivity=new CountTimer();
		// onCreate runs on the UI thread, so this handler covers uncaught exceptions there. Each
		// new instance replaces the previous handler with one bound to itself.
		Thread.currentThread().setUncaughtExceptionHandler(new TimerCrashHandler(this));
		
	}
	@Override
	public void onUserInteraction() {
	    super.onUserInteraction();
		AppConfig2.inactivityTimer.cancel();
		AppConfig2.inactivityTimer = new SplashRedirectTimer(600000,1000,appContext);
        AppConfig2.inactivityTimer.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	 	// Values of osVersion below 3 inflate R.menu.menu and run FactoryInstaller on this
	 	// activity; any other value inflates R.menu.menu_large.
	 	if(AppConfig2.osVersion<3)
		{
	 	inflater.inflate(R.menu.menu,menu);
		new FactoryInstaller().installFactory(this);	
		}
		else{
			inflater.inflate(R.menu.menu_large,menu);	
		}
		optionsMenu = menu;
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Adds the current locations value and preferences to the shared map just before
		// delegating, so the handler sees values as of this click. The Intent it returns is
		// ignored, and returning true marks the item as consumed.
		intentExtras.put("setLocations" ,locationsData);
		intentExtras.put("app_Preferences",sharedPreferences);
		menuHandler.handleMenuClick(item,this,intentExtras,menuCallbackActivity);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Here menuHandler passes itself as the callback, whereas onOptionsItemSelected passes
		// menuCallbackActivity.
		menuHandler.updateMenuVisibility(menu,appContext,menuHandler);
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only the visibility flag changes on pause; the inactivity timer keeps running while the
		// screen is in the background.
		visibilityTracker.setActivityVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the screen visible before the timer restarts, matching the false set in onPause.
		visibilityTracker.setActivityVisible(true);
		// Coming back to the foreground restarts the full 10 minutes. inactivityTimer is non-null here
		// because onCreate always creates one before onResume runs.
		AppConfig2.inactivityTimer.cancel();
		AppConfig2.inactivityTimer = new SplashRedirectTimer(600000,1000,appContext);
        AppConfig2.inactivityTimer.start();
	}	

		
}
