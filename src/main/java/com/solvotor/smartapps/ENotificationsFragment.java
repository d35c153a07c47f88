/*
 * Hosts a two-tab E-Notifications screen, E-Bill and E-Delinquent, and puts the matching child
 * fragment into each tab's content area. onCreate fetches the AppConfig session, and onCreateView
 * uses it to decide which tabs stay visible. onCreateView also caches the e-bill and delinquent
 * type lists in static fields, which EBillFragment reads to build its spinner. Tab switches go
 * from onTabChanged to showTab, which replaces the child fragment in that tab's container and
 * recolours the tab indicators. Both child fragments receive this fragment's own arguments bundle.
 */
package com.solvotor.smartapps;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class ENotificationsFragment extends android.support.v4.app.Fragment implements
		TabHost.OnTabChangeListener {

	View rootView;
	Bundle arguments;
	
	int position;
	String eBillData;

	HashMap extras;
	
	/**
	 * Static so EBillFragment can read them; filled from the first arguments bundle that reaches
	 * onCreateView and kept after that, even if later bundles carry other lists.
	 */
	public static ArrayList ebillTypes = null;
	public static ArrayList delinquentTypes = null;
	
	private final String defaultTabTag = AppConfig2.soapNamespace;
	private TabHost tabHost;
	String selectedTab = null;
	String memberSeparator = null;
	boolean loaded = false;
	String[] tabNames = null;
	
	String billCode = null;
	String rawData = null;
	
	boolean hasTabs = false;
	boolean eBillVisible = false;
	boolean delinquentVisible = false;
	boolean eBillSelected = false;
	boolean delinquentSelected = false;
	boolean tabsBuilt = false;
	boolean pendingTab = false;
	boolean tabChangeIgnored = false;
	boolean tabFocused = false;
	boolean tabsStyled = false;
	boolean tabsReset = false;
	boolean tabsVisible = false;
	
	private AppConfig session;
	
	int currentTabIndex = 0;
	boolean setupDone = false;

	/**
	 * The tag is also the indicator label, and onTabChanged and showTab compare against these same
	 * strings.
	 */
	private TabHost.TabSpec createTabSpec(String pTag, int index, int pContentId) {
		
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(pTag);
		
		tabSpec.setIndicator(pTag);
		tabSpec.setContent(pContentId);
		
		return tabSpec;
	}

	private void setupTabs() {
		// setup() has to run before addTab when the TabHost comes from findViewById rather than a
		// TabActivity.
		tabHost.setup();
		tabHost.addTab(createTabSpec(
				"E-Bill", 1, R.id.tab1));
		tabHost.addTab(createTabSpec(
				"E-Delinquent", 2, R.id.tab2));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {			

		arguments = getArguments();
				
		if ( arguments != null ) {
			
			this.memberSeparator = arguments.getString("mbrsep");
			this.position = arguments.getInt("position");
			this.eBillData = arguments.getString("eBillData");
			
		}
		
		if (ebillTypes == null) {
			ebillTypes = (ArrayList) arguments.getSerializable("ebillTypes");
		}
		
		if (delinquentTypes == null) {
			delinquentTypes = (ArrayList) arguments.getSerializable("edeliquentTypes");
		}
		
		rootView = inflater
				.inflate(R.layout.enotificationstab, container, false);
		
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

		setupTabs();
		
	    // Converts 25 dp to pixels using the display density; with a density of 2.0 this gives 50
	    // px.
	    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
		        .getDisplayMetrics());
		
		//set 25dp height for the tabs
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
		
		tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));

		// E-Bill stays visible only when getSecondParam105() is "E" and e-bill is enabled (1);
		// otherwise its tab is hidden and E-Delinquent becomes current. When E-Bill is visible but
		// the getSecondParam108()/delinquent pair fails, the E-Delinquent tab is hidden instead.
		if( session.getSecondParam105().trim().equals("E") && session.getEBillEnabled() == 1)
		{
			if( (session.getSecondParam108().trim().equals("E") && session.getEDelinquentEnabled() == 1)){
				//then show default tab i.e Ebill
			}else{
				tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
				tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
			}
			
		}else{
			
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			tabHost.setCurrentTab(1);
			
		}
	
		try
		{
			
			extras = new HashMap();
			extras.put( "mbrsep", this.memberSeparator );
			extras.put( "position", this.position );
			
			((TextView)rootView.findViewById( R.id.accountname)).setText("E-Notifications");
			((TextView)rootView.findViewById( R.id.accountno)).setText(AppConfig2.sessionToken);
			
			tabHost.setOnTabChangedListener(this);
			// Skipped when the E-Bill tab was hidden above, so E-Delinquent stays current.
			if (tabHost.getTabWidget().getChildAt(0).getVisibility() != View.GONE) {
				tabHost.setCurrentTab(0);
			}

			// These colours are replaced by the ones showTab sets just below.
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			
			
			// Both inner branches load the E-Bill fragment; E-Delinquent is loaded first only when
			// the E-Bill tab was hidden, following the same conditions as the visibility block
			// above.
			if( session.getSecondParam105().trim().equals("E") && session.getEBillEnabled() == 1)
			{
				if( (session.getSecondParam108().trim().equals("E") && session.getEDelinquentEnabled() == 1)){
					//then show default tab i.e Ebill
					showTab("E-Bill", R.id.tab1);
					
				}else{
				
					showTab("E-Bill", R.id.tab1);					
				}
				
			}else{
				
				showTab("E-Delinquent", R.id.tab2);
				
			}
			
			currentTabIndex = 0;
			
			setupDone = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
						
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onCreateView reads session for the visibility rules, and the lifecycle calls onCreate
		// first.
		session = AppConfig.getInstance();
		

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	// Manages the various fragments in each tab
	void showTab(String tab, int rid) {
						             
			// The tab name is also the child fragment's tag in the child FragmentManager.
			String fragTag = tab;
		    // The child manager ties the tab fragments to this fragment's lifecycle.
		    android.support.v4.app.FragmentManager fragMgr = getChildFragmentManager();
		    
		    try {
			    
			    // Any tag other than "E-Bill" builds an EDelinquentFragment. Exceptions from the
			    // swap are logged and otherwise swallowed.
			    if (tab.equals("E-Bill")) {
			    	
			        // The active tab's indicator is painted #000000 and the other one #1A5884.
			        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
			        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				    android.support.v4.app.Fragment frag = new EBillFragment();
				    frag.setArguments(arguments);
				   
				    // replace removes whatever fragment is in rid first, so each switch to E-Bill
				    // builds a fresh EBillFragment that runs populateFields again from eBillData;
				    // commit() is applied asynchronously on the main thread.
				    fragMgr.beginTransaction().replace(rid, frag, fragTag).commit();
				    
			    }  else {
			    
			        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
				    
				    android.support.v4.app.Fragment frag = new EDelinquentFragment();
				    frag.setArguments(arguments);
				    fragMgr.beginTransaction().replace(rid, frag, fragTag).commit();			    
			    }
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		
		// Both tab titles get the same #E1E4E2 text colour on every call; the default indicator
		// layout holds its label in android.R.id.title.
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		TextView tv2 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		tv.setTextColor(Color.parseColor("#E1E4E2"));
		tv2.setTextColor(Color.parseColor("#E1E4E2"));
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}	
	
	@Override
	public void onTabChanged(String tag) {
		
		// Tags other than the two added in setupTabs are ignored; currentTabIndex becomes 0 for
		// E-Bill and 1 for E-Delinquent.
		if( "E-Bill".equals(tag) ) {
			
			showTab(tag, R.id.tab1);
			currentTabIndex = 0;
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		} else if( "E-Delinquent".equals(tag)) {
			
			showTab(tag, R.id.tab2);
			currentTabIndex = 1;
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}
	
}
