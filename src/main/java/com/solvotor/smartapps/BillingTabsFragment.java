/*
 * Hosts two tabs, Levelized Billing at index 0 and Budget Billing at index 1, and puts a fresh
 * child fragment into a tab's content area each time that tab is shown. onCreateView reads the
 * arguments bundle, inflates the layout, builds both tabs and hides the indicator of whichever
 * feature AppConfig reports as 0. onStart then registers this fragment as the tab listener and
 * shows the first content, and each later switch goes through onTabChanged to showTabContent. The
 * same arguments bundle is handed on unchanged to every child fragment. Selection is shown by
 * hand: black for the selected indicator and blue for the other.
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

public class BillingTabsFragment extends android.support.v4.app.Fragment implements TabHost.OnTabChangeListener {

    private TabHost tabHost;
    View rootView;
    Bundle arguments;
    String viewMyBill = null;
    String mbrSep = null;
    boolean hasPendingTab = false;
    String[] tabNames = null;
    String accountNumber = null;
    String amount = null;
    boolean tabLoaded = false;
    boolean tabChanging = false;
    boolean initialized = false;
    boolean visibleFlag = false;
    boolean hasAccount = false;
    boolean hasAmount = false;
    boolean refreshed = false;
    boolean paused = false;
    boolean detached = false;
    boolean tabSwitched = false;
    boolean budgetEnabled = false;
    boolean levelizedEnabled = false;
    int currentTab=0;
    int position;
    HashMap billingParams;

    String levelizedBillData;

    private AppConfig appConfig;
    /**
     * The tag is both the visible label and the id later passed to onTabChanged, so the strings
     * compared there and in showTabContent must match these exactly.
     */
    private TabHost.TabSpec createTabSpec(String tag, int layoutFile, int tabContentId) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(tag);
        tabSpec.setContent(tabContentId);
        return tabSpec;
    }
    private void  addTabs()
    {
        // A TabHost found through findViewById needs setup() before any addTab call.
        tabHost.setup();
        // The order fixes the indicator indexes used everywhere below: child 0 is Levelized and
        // child 1 is Budget.
        tabHost.addTab(this.createTabSpec("Levelized Billing",1, R.id.tab1));
        tabHost.addTab(this.createTabSpec("Budget Billing",2, R.id.tab2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because showTabContent passes this same bundle to each child fragment.
        arguments = getArguments();
        appConfig = AppConfig.getInstance();

        if (arguments != null) {

            viewMyBill = arguments.getString("viewmybill");
            mbrSep = arguments.getString("mbrsep");
            // position is read as an int, with a fallback that parses a string value if that read
            // throws; if both fail, position keeps its current value, which is 0 on first
            // creation.
            try {
                position = arguments.getInt("position");
            } catch (Exception e) {
                try {
                    position = Integer.parseInt(arguments
                            .getString("position"));
                } catch (Exception e1) {

                }
            }
            accountNumber = arguments.getString("Account");
            amount = arguments.getString("Amount");
            levelizedBillData = arguments.getString("levelizedBillData");

        }

        // HashMap accepts null values, so keys are stored even when the bundle lacked them;
        // position is boxed to an Integer.
        billingParams = new HashMap();
        billingParams.put("mbrsep", mbrSep);
        billingParams.put("position", position);

        billingParams.put("levelizedBillData", levelizedBillData);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.enotificationstab, container,
                false);

        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        addTabs();

        // Converts 25 dp to pixels for this screen; at density 2.0 that is 50 px, and the cast
        // truncates any fraction.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;

        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        // A value of 0 means the feature is off. Budget is checked only when Levelized is on, so
        // if both are 0 only the Levelized indicator is hidden. The colour swap makes the
        // remaining visible indicator look selected.
        if(appConfig.getLevelizedBillingEnabled()==0)
        {
            tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
            tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        }else{
            if (appConfig.getBudgetBillingEnabled() == 0) {
                tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
                tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
                tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));

            }
        }

        return rootView;
    }

    /**
     * Replaces whatever is in container layoutId with a new fragment tagged with the tab name; any
     * name other than "Levelized Billing" selects Budget. Exceptions from the transaction are
     * caught, so the title colours below are still applied.
     */
    void showTabContent(String tabName, int layoutId)
    {
        android.support.v4.app.Fragment fragment = null;
        android.support.v4.app.FragmentManager fragMan = getChildFragmentManager();
        try {
            if (tabName.equals("Levelized Billing")) {
                tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
                tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000")); // selected
                fragment = new LevelizedBillingFragment();
                fragment.setArguments(arguments);
                // commit() is asynchronous; the child fragment attaches on a later pass of the
                // main thread.
                fragMan.beginTransaction().replace(layoutId , fragment, tabName).commit();

            } else {

                tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
                tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000")); // selected

                fragment = new BudgetBillingFragment();
                fragment.setArguments(arguments);

                fragMan.beginTransaction().replace(layoutId, fragment, tabName).commit();

            }
        }catch(Exception ex){}
        // Both titles come from the default indicator layout and get the same light colour
        // whichever tab is selected.
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView tv1 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);

        tv.setTextColor(Color.parseColor("#E1E4E2"));
        tv1.setTextColor(Color.parseColor("#E1E4E2"));

    }

    /**
     * Runs each time the fragment becomes visible, so it shows the first tab's content again every
     * time, whatever tab was open before.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Clears static flags held by the two auto-pay fragments before billing content loads.
        AutoPayCreditCardFragment.autoPayEnabled = false;
        AutoPayEcheckFragment.fetchOnStart = false;
        billingParams = new HashMap();
        billingParams.put("mbrsep", mbrSep);
        billingParams.put("position", position);
        ((TextView)getView().findViewById(R.id.accountname)).setText("Levelized Billing");
        ((TextView)getView().findViewById(R.id.accountno)).setText(AppConfig2.sessionToken);

        // The listener is attached before setCurrentTab(0). The first addTab already made tab 0
        // current, so this call fires no change event; that is why content is shown explicitly
        // below.
        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTab(0);

        // These colours are overwritten by showTabContent below, which paints the indicator
        // matching the shown content as selected.
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000")); // selected
        // When Levelized is off, Budget content goes into tab1's container because tab 0 is still
        // current even with its indicator hidden. Both other cases show Levelized.
        if(appConfig.getLevelizedBillingEnabled()==0)
        {
            showTabContent("Budget Billing", R.id.tab1);
        }else{
            if (appConfig.getBudgetBillingEnabled() == 0) {
                showTabContent("Levelized Billing", R.id.tab1);
            }else{
                showTabContent("Levelized Billing", R.id.tab1);
            }
        }
        currentTab = 0;

    }

    /**
     * tabId is the tag from createTabSpec; other ids do nothing. Each tab fills its own container,
     * tab1 or tab2, and currentTab records the index.
     */
    @Override
    public void onTabChanged(String tabId) {

        if ("Levelized Billing".equals(tabId)) {
             showTabContent(tabId, R.id.tab1);
             currentTab = 0;
            tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000")); // selected
        }

        if ("Budget Billing".equals(tabId)) {
            showTabContent(tabId, R.id.tab2);
            currentTab = 1;
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
            tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000")); // selected
        }
    }

    /**
     * Until the framework attaches the view after onCreateView returns, super.getView() is null,
     * so callers get the inflated rootView instead.
     */
    @Override
    public View getView()
    {
        View baseView =  super.getView();
        if(baseView== null)
        {
            baseView = rootView;
        }
        return  baseView;
    }

}
