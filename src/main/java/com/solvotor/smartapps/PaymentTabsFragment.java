/*
 * Builds a two-tab Pay by Draft screen, Credit Card Draft and Bank Draft, each showing a
 * CreditCardDraft or BankDraftFragment child that gets this fragment's arguments. onCreateView
 * adds the tabs, sizes and colours them, hides the tab whose draft type appState reports as
 * disabled, and shows the first content itself. After that, onTabChanged swaps the child through
 * showTabContent. The selected tab is drawn black and the other #1A5884, and showTabContent and
 * onTabChanged both apply those colours again.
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

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.ui.AppUtils;

public class PaymentTabsFragment extends BaseFragment
implements android.widget.TabHost.OnTabChangeListener
{
	/**
	 * Set to 0 when Credit Card Draft is chosen through onTabChanged and to 1 for Bank Draft.
	 */
	int selectedTab = 0;
    Bundle args;
    View v;
    String selectedTitle = null;
    private TabHost mTabHost;
    private AppUtils mAppUtils;
    
    /**
     * The title also serves as the tab tag, which onTabChanged compares against; tablets get a
     * custom indicator view from AppUtils and phones a plain text label.
     */
    private TabHost.TabSpec createTabSpec(String title, int drawable, int tabContents)
    {
    	TabHost.TabSpec spec = mTabHost.newTabSpec(title);
    	
    	if (AppConfig2.isTablet) spec.setIndicator(mAppUtils.createTabView(mTabHost.getContext(), title));
    	else spec.setIndicator(title);
    	spec.setContent(tabContents);
    	
    	return spec;
    }
    
    private void setupTabs()
    {
    	mTabHost.setup();
    	
    	// Tab 0 is the credit card draft and tab 1 the bank draft; later code reaches them by
    	// these indexes.
    	TabHost.TabSpec ccTabSpec = createTabSpec("Credit Card Draft", 1, R.id.tab1);
        mTabHost.addTab(ccTabSpec);

        TabHost.TabSpec bankTabSpec = createTabSpec("Bank Draft", 2, R.id.tab2);
        mTabHost.addTab(bankTabSpec);    	
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	parentFragment = this;
    	tag = "Pay by Draft";
    	AppConfig2.screenIndex = 31;
    	
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	args = getArguments();
    	mAppUtils = new AppUtils();
    	v = inflater.inflate(R.layout.tabs_layout, container, false);
    	
    	mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
        setupTabs();
        
        if (!AppConfig2.isTablet)
        {
	        // Phones get 25 dp tabs converted to pixels, for example 37 px at density 1.5, since
	        // the cast drops the .5; tablets get 40 dp, so density 2.0 gives 80 px.
	        int imageHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
	        
	        mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = imageHeight;
	        mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = imageHeight;
        }
        else
        {
        	float density = getActivity().getResources().getDisplayMetrics().density;
        	mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = (int)(density * 40.0F);
        	mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = (int)(density * 40.0F);
        }
        
    	if (!AppConfig2.isTablet)
    	{
	        TextView mbrTitle = (TextView)v.findViewById(R.id.accountname);
	        mbrTitle.setText("Pay by Draft");
	        
	        TextView mbrSep = (TextView)v.findViewById(R.id.accountno);
	        mbrSep.setText(AppConfig2.sessionToken);
    	}
    	
        mTabHost.setOnTabChangedListener(this);
        // Tab 0 is already current after the first addTab, so this fires no onTabChanged, and the
        // first content is shown explicitly further down.
        mTabHost.setCurrentTab(0);
        mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        
        boolean ok = false;
        
        boolean isCreditCardDisabled = false;
        boolean isBankDisabled = false;
        
        // Credit card draft counts as disabled when card payments are disabled or its enabled flag
        // is 0; bank draft counts as disabled when its own flag is 0.
        ok = (appState.isCardPaymentsDisabled()) ? true : (appState.getCcDraftEnabled() == 0) ? true : false;
        isCreditCardDisabled = (ok) ? true : false;
        
        ok = (appState.getBankDraftEnabled() == 0) ? true : false;
        isBankDisabled = (ok) ? true : false;
        
        // A disabled credit card draft takes precedence: its tab is hidden and the bank tab is
        // drawn as selected, even when the bank flag is also 0.
        if (isCreditCardDisabled)
        {
        	mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
        	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
        	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        }
        else if (isBankDisabled)
        {
        	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        	mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
        }
        else
        {
        	mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        	mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        }
        
        // Every case loads into the R.id.tab1 container; Bank Draft content goes there only when
        // the credit card tab is hidden, whereas onTabChanged puts it in R.id.tab2.
        if (isCreditCardDisabled) showTabContent("Bank Draft", R.id.tab1);
        else
        {
        	if (isBankDisabled) showTabContent("Credit Card Draft", R.id.tab1);
            else showTabContent("Credit Card Draft", R.id.tab1);
        }
        
        return v;
    }
    
    void showTabContent(String title, int containerId)
    {
    	android.support.v4.app.FragmentManager manager = getChildFragmentManager();
        // An exception while recolouring or committing is caught and dropped, so the title
        // colouring below still runs.
        try
        {
	        if (title.equals("Credit Card Draft"))
	        {
	            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
	            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
	            
	            android.support.v4.app.Fragment creditCardDraft = new CreditCardDraft();
	            creditCardDraft.setArguments(args);
	            manager.beginTransaction().replace(containerId, creditCardDraft, title).commit();
	        }
	        else
	        {
	            mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
	            mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
	            
	            android.support.v4.app.Fragment bankDraft = new BankDraftFragment();
	            bankDraft.setArguments(args);
	            manager.beginTransaction().replace(containerId, bankDraft, title).commit();
	        }
        }
        catch (Exception exception)
        {
        }
        
        // On phones both tab titles get #E1E4E2 text through the default indicator's
        // android.R.id.title view; the custom tablet views are left as they are.
        if (!AppConfig2.isTablet)
        {
        	TextView textView1 = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
			TextView textView2 = (TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
			
			textView1.setTextColor(Color.parseColor("#E1E4E2"));
			textView2.setTextColor(Color.parseColor("#E1E4E2"));
        }
    }
    
    @Override
    public void onTabChanged(String tabId)
    {
    	// Tab ids are the titles given in createTabSpec, and any other id changes nothing.
    	if ("Credit Card Draft".equals(tabId))
    	{
    	    showTabContent(tabId, R.id.tab1);
    	    selectedTab = 0;
    	    mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
    	    mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
    	}
    	else if ("Bank Draft".equals(tabId))
    	{
    	    showTabContent(tabId, R.id.tab2);
    	    selectedTab = 1;
    	    mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
    	    mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
    	}
    }
}
