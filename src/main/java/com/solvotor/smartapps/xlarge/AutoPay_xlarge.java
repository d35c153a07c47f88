package com.solvotor.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.TabActvtsMngr;

import java.util.HashMap;

/**
 * Tab host for auto-pay. Tab 0 is Credit Card and tab 1 is E-Check, and appSettings decides which
 * of them are shown.
 */
public class AutoPay_xlarge extends TabActvtsMngr
{
	String mbrSep;
	int position5;
	String autoPayData;
	HashMap requestParams;

	// builds a tab indicator view showing the given title
	private static View createTabView(final Context context, final String text) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.title);
	    tv.setText(text);
	    return view;
	}

	@Override
	public void onBackPressed()
	{
		//empty method to override default backpressed method
	}

	/**
	 * Landscape opens the side menu and portrait closes it, after AppConfig2.isPortrait is updated.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	    	AppConfig2.isPortrait = false;
			openMenu();
	    }
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    	AppConfig2.isPortrait = true;
			closeMenu();
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autopay);
		activity = this;

		AppConfig2.screenIndex = 14;

		// turns off auto popping the keyboard
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		try
		{
			Thread.currentThread().setUncaughtExceptionHandler(new PaymentExceptionHandler(this));
		}
		catch (SecurityException e) {}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mbrSep = extras.getString("mbrsep");
			position5 = extras.getInt("position");
			autoPayData = extras.getString("autoPayData");
		}

		// Copies the account values into the TabActvtsMngr fields.
		accountNumber = mbrSep;
		position = position5;

		requestParams = new HashMap();
		requestParams.put("mbrsep", mbrSep);
		requestParams.put("position", position5);

		setupAccountView(getString(R.string.auto_pay), requestParams);
		autoPayLayout.setBackgroundResource(R.drawable.button);
		autoPayLayout.setClickable(false);

		TabHost tabHost = getTabHost();  // The activity TabHost

		// Tab 0 content, which receives position, mbrsep and autoPayData.
		Intent intent1 = new Intent().setClass(this, AutoPay_CreditCard_xlarge.class);
		intent1.putExtra("position", position5);
		intent1.putExtra("mbrsep", mbrSep);
		intent1.putExtra("autoPayData", autoPayData);
		View tabIndicator0 = createTabView(tabHost.getContext(), "Credit Card");
		tabHost.addTab(tabHost.newTabSpec("Credit Card")
				.setIndicator(tabIndicator0)
				.setContent(intent1));

		Intent intent2 = new Intent().setClass(this, AutoPay_Echeck_xlarge.class);
		intent2.putExtra("position", position5);
		intent2.putExtra("mbrsep", mbrSep);
		intent2.putExtra("autoPayData", autoPayData);
		View tabIndicator1 = createTabView(tabHost.getContext(), "E-Check");
		tabHost.addTab(tabHost.newTabSpec("E-Check")
				.setIndicator(tabIndicator1)
				.setContent(intent2));

		// Widths are raw pixels and are not scaled by display density.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;

		// Same rules as the phone auto-pay tabs (CreditCardTabsFragment). Any of the first
		// conditions leaves only the credit card tab.
		if (appSettings.getECheck() == 0 || appSettings.getAutoPayFlag() == 3 || appSettings.getAutoPayEcEnabled() == 0)
		{
			// only the credit card tab is shown
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
		}
		else if (appSettings.isCardPaymentsDisabled() || appSettings.getAutoPayFlag() == 2 || appSettings.getAutoPayCcEnabled() == 0)
		{
			// only the e-check tab is shown
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			tabHost.setCurrentTab(1);
		}
		else
		{
			// both are visible
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
			tabHost.setCurrentTab(0);
		}

		tabHost.setOnTabChangedListener(new AutoPayTabChangeListener(this, tabHost));

		// Shares the request map with TabActvtsMngr, whose options menu passes it on.
		menuParams = requestParams;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		activity = this;
	}
}
