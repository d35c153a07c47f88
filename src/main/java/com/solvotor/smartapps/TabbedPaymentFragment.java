/*
 * Hosts a two-tab payment screen, Credit Card and E-Check, and places a child
 * OneTimePaymentCardFragment or EcheckPaymentFragment in the tab content. onCreateView reads the
 * arguments, builds and shrinks the tabs, hides a tab that AppConfig disables, sets static enable
 * flags on both child classes and shows the first child. onTabChanged and showTabFragment then
 * replace the child and swap the two tab colors on each switch.
 */
package com.solvotor.smartapps;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppConfig;

import java.util.HashMap;

public class TabbedPaymentFragment extends android.support.v4.app.Fragment implements TabHost.OnTabChangeListener {


	private TabHost tabHost;


	String viewMyBill = null, mbrSep = null;
	boolean flagCreditCard = false;
	String[] dataArray = null;
    String accountNumber = null;
	String amount = null;
    HashMap tabArgs;
	int selectedTab;
	Bundle arguments;
	boolean flagGateway = false;

	View rootView;

	private AppConfig settings;

	boolean flagHidden = false;
	boolean flagSubmitted = false;
	boolean flagEcheck = false;
	boolean flagValid = false;
	boolean flagLoading = false;
	boolean flagError = false;
	boolean flagMessageShown = false;
	boolean flagDone = false;
	boolean flagRetry = false;
	boolean flagPending = false;
	boolean flagRefresh = false;

	int currentTab = 0;
	
	
	/**
	 * The title is both tag and indicator; onTabChanged matches the tag string, so renaming a
	 * title means changing those comparisons too.
	 */
	private TabHost.TabSpec createTab(String title, int order, int id) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(title);
		tabSpec.setIndicator(title);
		tabSpec.setContent(id);
		return tabSpec;
	}

	private void setupTabs() {

		// setup() must come before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		tabHost.addTab(createTab("Credit Card", 1, R.id.tab1));
		tabHost.addTab(createTab("E-Check", 2, R.id.tab2));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		settings =  AppConfig.getInstance();

		arguments = getArguments();
		if (arguments != null) {
			viewMyBill = arguments.getString("viewmybill");
			mbrSep = arguments.getString("mbrsep");
			// position is read as an int first, then parsed from a string if that throws; a failed
			// parse leaves selectedTab unchanged, 0 on a new instance.
			try {
				selectedTab = arguments.getInt("position");
			} catch (Exception e) {
				try {
					selectedTab = Integer.parseInt(arguments.getString("position"));
				} catch (Exception e1) {
				}
			}
			accountNumber = arguments.getString("Account");
			amount = arguments.getString("Amount");
		}

		tabArgs = new HashMap();
		tabArgs.put("mbrsep", mbrSep);
		tabArgs.put("position", selectedTab);

		
		rootView = inflater.inflate(R.layout.enotificationstab, container, false);

		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

		setupTabs();

		
		
	    // 25 dp is converted to pixels for the screen density, e.g. 50 px at density 2.0, and
	    // applied to both tab indicators.
	    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());		
		
	    View tabView = tabHost.getTabWidget().getChildAt(0);
	    ViewGroup.LayoutParams tabLayoutParams = tabView.getLayoutParams();
	    tabLayoutParams.height = height;  //this is in pixels
	    tabView = tabHost.getTabWidget().getChildAt(1);
	    tabLayoutParams = tabView.getLayoutParams();
	    tabLayoutParams.height = height;  //this is in pixels


		// E-Check is hidden when eCheck is 0, the one-time pay flag is 3 or one-time e-check is
		// off. Otherwise Credit Card is hidden when cards are disabled, the flag is 2 or one-time
		// card pay is off. So at most one tab is hidden.
		if (settings.getECheck() == 0 || settings.getOneTimePayFlag() == 3 || settings.getOneTimePayEcEnabled() == 0) {
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		} else {
			if (settings.isCardPaymentsDisabled() || settings.getOneTimePayFlag() == 2
					|| settings.getOneTimePayCcEnabled() == 0) {
				tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#1A5884"));
			} else {
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#1A5884"));
			}
		}


		// Static switches on the child classes, set before either child is created below.
		OneTimePaymentCardFragment.enabled = true;
		EcheckPaymentFragment.loadEnabled = true;
	

		// Goes through the getView() override below, which returns rootView while super.getView() is still
		// null.
		TextView accountName = (TextView) getView().findViewById(R.id.accountname);
		accountName.setText(getString(R.string.oneTimePayment));
		TextView accountNo = (TextView) getView().findViewById(R.id.accountno);
		accountNo.setText(AppConfig2.sessionToken);
		
		tabArgs = new HashMap();
		tabArgs.put("mbrsep", mbrSep);
		tabArgs.put("position", selectedTab);

		// The first child is added explicitly below rather than left to this listener.
		tabHost.setOnTabChangedListener(this);

		tabHost.setCurrentTab(0);
		
		 tabHost.getTabWidget().getChildAt(1)
			.setBackgroundColor(Color.parseColor("#1A5884"));
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.parseColor("#000000"));
	

		// Picks the first child: Credit Card when e-check is off, E-Check when cards are off,
		// otherwise Credit Card. Each case uses R.id.tab1.
		if (settings.getECheck() == 0 || settings.getOneTimePayEcEnabled() == 0) {
			showTabFragment("Credit Card", R.id.tab1);
		} else if (settings.isCardPaymentsDisabled() || settings.getOneTimePayCcEnabled() == 0) {
			showTabFragment("E-Check", R.id.tab1);
		} else {showTabFragment("Credit Card", R.id.tab1); } 
		

		
	
		currentTab = 0;

		return rootView;
	}


	/**
	 * Replaces the child fragment in container id with a new card or e-check fragment, tagged with
	 * the tab name and given this fragment's arguments. Any tab string other than "Credit Card"
	 * yields the e-check fragment, and transaction failures are swallowed.
	 */
	void showTabFragment(String tab, int id) {
		
		android.support.v4.app.FragmentManager fm = getChildFragmentManager();
		
        try {
			if (tab.equals("Credit Card")) {

				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#000000"));

				android.support.v4.app.Fragment card = new OneTimePaymentCardFragment();
				card.setArguments(this.arguments);
				fm.beginTransaction().replace(id, card, tab).commit();
				

			} else {

				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#000000"));

				android.support.v4.app.Fragment echeck = new EcheckPaymentFragment();
				echeck.setArguments(arguments);
				fm.beginTransaction().replace(id, echeck, tab).commit();
			}
        } catch (Exception x) {
			
		}
		
		// Both titles get the same color whichever tab is shown, even if the replace above threw.
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.title);
		TextView tv2 = (TextView) tabHost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.title);

		tv.setTextColor(Color.parseColor("#E1E4E2"));
		tv2.setTextColor(Color.parseColor("#E1E4E2"));


	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onTabChanged(String tabId) {


		if ("Credit Card".equals(tabId)) {

			// Card content goes into R.id.tab1 and e-check content into R.id.tab2; currentTab
			// records 0 or 1.
			showTabFragment(tabId, R.id.tab1);

			currentTab = 0;

			tabHost.getTabWidget().getChildAt(0)
					.setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundColor(Color.parseColor("#1A5884"));
		} else if ("E-Check".equals(tabId)) {

			showTabFragment(tabId, R.id.tab2);
			currentTab = 1;

			tabHost.getTabWidget().getChildAt(1)
					.setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget()
					.getChildAt(0)
					.setBackgroundColor(Color.parseColor("#1A5884"));
		}


		}

	
			
	
    // Falls back to the inflated root view when the fragment has no view yet
    @Override
    public View getView() {
    	
        View v = super.getView();
        if (v == null) {
            v = rootView;
        }
        return v;
    }

}
