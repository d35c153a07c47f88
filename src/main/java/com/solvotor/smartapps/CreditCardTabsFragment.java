/*
 * Hosts the auto-pay screen as a two-tab TabHost, "Credit Card" at index 0 on tab1 and "E-Check"
 * at index 1 on tab2. onCreateView reads the arguments, builds and sizes the tabs, hides one tab
 * by AppConfig flags, sets statics on both child fragment classes, fills the header and loads the
 * first child through showTab. onTabChanged calls showTab, which replaces the child fragment in
 * the tab's content view and passes the same arguments Bundle on. The selected indicator is
 * painted #000000, the other #1A5884.
 */
package com.solvotor.smartapps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppConfig;

import java.util.HashMap;

public class CreditCardTabsFragment
        extends Fragment
        implements TabHost.OnTabChangeListener {
    private TabHost tabHost;

    String accountName = null;
    String memberSeparator = null;
    boolean creditCardSelected = false;
    String[] tabNames = null;
    String accountNumber = null;
    String amount = null;
    boolean pendingRefresh = false;
    boolean tabsReady = false;
    boolean tabSwitching = false;
    boolean echeckEnabled = false;
    boolean creditEnabled = false;
    boolean endDateSet = false;
    boolean startDateSet = false;
    boolean amountEdited = false;
    boolean confirmShown = false;
    boolean saveRequested = false;
    boolean cancelRequested = false;
    boolean loadRequested = false;
    int currentTabIndex = 0;
    HashMap savedState;
    int selectedPosition;
    /**
     * The Bundle given to this fragment, handed unchanged to every child fragment showTab creates.
     */
    Bundle arguments;
    AppConfig paymentConfig;
    View rootView;

    /**
     * The tag is both the indicator label and the id onTabChanged receives, so it must match the
     * strings compared there.
     */
    private TabHost.TabSpec createTabSpec(String tag,
                                          int tabNumber,
                                          int contentId) {
        TabHost.TabSpec localTabSpec = this.tabHost.newTabSpec(tag);
        localTabSpec.setIndicator(tag);
        localTabSpec.setContent(contentId);
        return localTabSpec;
    }

    private void setupTabs() {
        // setup() must run before addTab on a TabHost found with findViewById; the add order fixes
        // which indicator is child 0 and child 1 in the code below.
        this.tabHost.setup();
        TabHost.TabSpec localTabSpec1 = createTabSpec("Credit Card",
                1, R.id.tab1);
        this.tabHost.addTab(localTabSpec1);
        TabHost.TabSpec localTabSpec = createTabSpec("E-Check",
                2, R.id.tab2);


        this.tabHost.addTab(localTabSpec);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.paymentConfig = AppConfig.getInstance();
        this.arguments = getArguments();
        if (arguments != null) {
            memberSeparator = arguments.getString("mbrsep");
            try {
                // selectedPosition stays 0 when neither the int read nor the string parse yields a
                // number.
                this.selectedPosition = arguments.getInt("position");
            } catch (Exception localException2) {
                try {
                    this.selectedPosition = Integer.parseInt(arguments.getString("position"));
                } catch (Exception localException1) {
                }
            }
            this.accountNumber = arguments.getString("Account");
            this.amount = arguments.getString("Amount");
        }
        savedState = new HashMap();
        savedState.put("mbrsep", memberSeparator);
        savedState.put("position", Integer.valueOf(selectedPosition));

        this.rootView = inflater.inflate(R.layout.enotificationstab, container, false);

        this.tabHost = (TabHost) this.rootView.findViewById(android.R.id.tabhost);
        setupTabs();


        // 25 dp in pixels, truncated: density 1.5 gives 37.5, stored as 37.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        this.tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
        this.tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;


        // Any of these three hides the E-Check indicator; only when none holds can the card tests
        // hide the Credit Card indicator, so the two tabs are never both hidden.
        if ((this.paymentConfig.getECheck() == 0) || (this.paymentConfig.getAutoPayFlag() == 3) || (this.paymentConfig.getAutoPayEcEnabled() == 0)) {
            this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
            this.tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
        }
        else if ((this.paymentConfig.isCardPaymentsDisabled()) || (this.paymentConfig.getAutoPayFlag() == 2) || (this.paymentConfig.getAutoPayCcEnabled() == 0)) {
            this.tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
            this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        }
        else
        {
            this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
            this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        }


        // Set before showTab below creates the child fragment, so the values are in place when
        // that fragment is built.
        AutoPayCreditCardFragment.autoPayEnabled = true;
        AutoPayEcheckFragment.fetchOnStart = true;
        TextView acctNameText = (TextView) getView().findViewById(R.id.accountname);
        acctNameText.setText("Auto-Pay");

        TextView accountNoText =(TextView) getView().findViewById(R.id.accountno);
        // Shows AppConfig2.sessionToken, the account id AccountItemClickListener stored, not the
        // "mbrsep" argument.
        accountNoText.setText(AppConfig2.sessionToken);



        this.savedState = new HashMap();
        this.savedState.put("mbrsep", this.memberSeparator);
        this.savedState.put("position", Integer.valueOf(this.selectedPosition));

        // Tab 0 is already current after the first addTab, so setCurrentTab(0) does not fire
        // onTabChanged; the explicit showTab calls below load the first child fragment.
        this.tabHost.setOnTabChangedListener(this);
        this.tabHost.setCurrentTab(0);
        this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
        if ((this.paymentConfig.getECheck() == 0) || (this.paymentConfig.getAutoPayFlag() == 3) || (this.paymentConfig.getAutoPayEcEnabled() == 0))
        {
            showTab("Credit Card", R.id.tab1);
        } else if ((this.paymentConfig.isCardPaymentsDisabled()) || (this.paymentConfig.getAutoPayFlag() == 2) || (this.paymentConfig.getAutoPayCcEnabled() == 0)) {
            // With the Credit Card indicator hidden the current tab is still index 0, whose
            // content is tab1, so the E-Check fragment goes into tab1 to be visible.
            showTab("E-Check", R.id.tab1);
        }
       else {
            showTab("Credit Card", R.id.tab1);
        }
        currentTabIndex = 0;



        return rootView;
    }

    /**
     * Each call builds a new child fragment and replaces whatever is in rid under the tag tabId;
     * any tab id other than "Credit Card" loads the E-Check fragment.
     */
    void showTab(String tabId, int rid) {
        FragmentManager localFragmentManager = getFragmentManager();
        // An exception from the transaction, such as a commit after the state is saved, is
        // swallowed and the title colours below are still applied.
        try {
            if (tabId.equals("Credit Card")) {

                this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
                this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));

                AutoPayCreditCardFragment localAutoPayCreditCardFragment = new AutoPayCreditCardFragment();
                localAutoPayCreditCardFragment.setArguments(this.arguments);

                localFragmentManager.beginTransaction()
                        .replace(rid, localAutoPayCreditCardFragment, tabId).commit();
            } else {

                this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
                this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));

                AutoPayEcheckFragment localAutoPayEcheckFragment = new AutoPayEcheckFragment();
                localAutoPayEcheckFragment.setArguments(this.arguments);


                localFragmentManager.beginTransaction()
                        .replace(rid, localAutoPayEcheckFragment, tabId).commit();
            }
        } catch (Exception localException) {
        }

        // Both titles get the same light colour whatever tab is selected; the lookup relies on the
        // default indicator layout that setIndicator(String) produces.
        TextView currentTabView = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView currentTabView2 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        currentTabView.setTextColor(Color.parseColor("#E1E4E2"));
        currentTabView2.setTextColor(Color.parseColor("#E1E4E2"));

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public void onTabChanged(String tabId) {
        // Tags other than these two are ignored and currentTabIndex keeps its value.
        if ("Credit Card".equals(tabId)) {
            showTab(tabId, R.id.tab1);
            this.currentTabIndex = 0;
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
            tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        } else if ("E-Check".equals(tabId)) {
            showTab(tabId, R.id.tab2);
            this.currentTabIndex = 1;
            tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        }
    }

    public View getView()
    {
        // Falls back to rootView while the framework has not yet stored the view, since
        // super.getView() is still null inside onCreateView, which calls getView() on its own
        // layout.
        View localView = super.getView();
        if (localView == null)
        {
            localView = this.rootView;
        }
        return localView;
    }
}
