/*
 * Hosts a payment profile screen with two tabs, credit card and e-check, each filled by a child
 * fragment. onCreateView inflates the layout, finds the TabHost and reads the "payment" argument.
 * It then adds both tabs, registers itself as the tab listener, and uses appState flags to decide
 * which tab to hide. showTabContent puts the matching child fragment into the given container and
 * sets the two tabs' background colors. onTabChanged calls showTabContent for the tab the user
 * picks. getView always returns rootView, so views are looked up in the inflated layout whether or
 * not the fragment is attached.
 */
package com.solvotor.smartapps;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.ui.AppUtils;

public class PaymentTabsFragment2 extends BaseFragment implements TabHost.OnTabChangeListener {

  private TabHost tabHost;
  private Bundle arguments;
  private int selectedTab = 0;
  private View rootView;
  private boolean hasPayment;
  private AppUtils paymentService;

  /**
   * tabText serves as both the tab tag and its label, and onTabChanged matches on that tag.
   * Tablets get a custom indicator view from AppUtils, while phones get a plain text label.
   */
  private TabHost.TabSpec createTab(String tabText, int indicatorId, int paneId) 
  {
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabText);
      if (preferences.isTablet()) {
        tabSpec.setIndicator(paymentService.createTabView(tabHost.getContext(), tabText));
      } else {
          tabSpec.setIndicator(tabText);
      }
      tabSpec.setContent(paneId);
      return tabSpec;
  }
  
  private void bindTabListener()
  {
      tabHost.setOnTabChangedListener(this);
  }
  
  /**
   * On phones, both tab indicators are set to 25dp tall, converted to pixels with the display
   * density. For example, 25dp is 50 pixels at density 2.0.
   */
  private void updateTabColors()
  {
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      
      if (!preferences.isTablet())
      {
          int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
          tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = tabHeight;
          tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = tabHeight;
      }
      
      // Both tabs start out hidden, and the branches below clear a flag only when that tab is
      // enabled.
      boolean hideCreditCard = true;
      boolean hideEcheck = true;
      
      // During a payment, the card tab is hidden if card payments are disabled or the payment card
      // flag is 0. The e-check tab is hidden if e-check is 0, any item is pending, or the payment
      // e-check flag is 0. Without a payment, the profile flags decide instead.
      if (hasPayment)
      {
          if (appState.isCardPaymentsDisabled() || appState.getPaymentCcEnabled() == 0) {
            hideCreditCard = true;
          } else {
            hideCreditCard = false;
          }
          
          if(appState.getECheck() == 0 || hasPendingCard() || appState.getPaymentEcEnabled() == 0) {
            hideEcheck = true;
          } else {
            hideEcheck = false;
          }
      } else {
          if ((appState.getPaymentCcEnabled() == 0) || (appState.getCcProfileEnabled() == 0)) {
            hideCreditCard = true;
          } else {
            hideCreditCard = false;
          }
          
          if (appState.getECheck() == 0 || appState.getEcProfileEnabled() == 0) {
            hideEcheck = true;
          } else {
            hideEcheck = false;
          }
      }
      
      // The card check comes first. If both flags are set, only the card tab is removed and the
      // e-check tab stays visible.
      if (hideCreditCard) {
          tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
          tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
          tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
      } else if (hideEcheck) {
          tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
          tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
      } else {
          tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
          tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
      }
      // Tab 0 is already current after setupTabs, so this fires no change callback. The content is
      // therefore loaded explicitly below.
      tabHost.setCurrentTab(0);
      tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
      tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
      
      // Whichever tab is shown, its fragment goes into the tab1 container. For example, with the
      // card tab hidden, the e-check fragment lands in tab1, not tab2.
      if (hideCreditCard) {
          showTabContent("E-Check", R.id.tab1);
      } else if (hideEcheck) {
          showTabContent("Credit Card", R.id.tab1);
      } else {
          showTabContent("Credit Card", R.id.tab1);
      }
  }
  
  /**
   * Returns true as soon as any Layout item has rank 1. A null items list counts as none.
   */
  private boolean hasPendingCard()
  {
      Layout layout = Layout.getInstance();
      
      if (layout.getItems() != null)
      {
          for (int i = 0; i < layout.getItems().size(); i++)
          {
              Product item = (Product)layout.getItems().get(i);
              
              if (item.getRank() == 1) {
                  return true;
              }
          }
      }
      
      return false;
  }
  
  private void setupTabs()
  {
      tabHost.setup();
      tabHost.addTab(createTab("Credit Card", 1, R.id.tab1));
      tabHost.addTab(createTab("E-Check", 2, R.id.tab2));
  }
  
  private void initViews()
  {
      if (!preferences.isTablet())
      {
          TextView titleView = (TextView)getView().findViewById(R.id.accountname);
          titleView.setText("Payment Profile");
         
          TextView accountNumber = (TextView)getView().findViewById(R.id.accountno);
          accountNumber.setText(dataCache.getItems().get(selectedPosition).getId());
      }
     
      paymentService = new AppUtils();
      arguments = getArguments();
      tabHost = (TabHost)rootView.findViewById(16908306);
      
      if (arguments != null) {
         // Without arguments, hasPayment stays false, so updateTabColors uses the profile-flag
         // branch.
         hasPayment = arguments.getBoolean("payment");
      }
  }
  
  private void initEmpty()
  {
      
  }
  
  private void initTabs()
  {
      setupTabs();
  }
  
  @Override
  public View onCreateView(LayoutInflater paymentTabs, ViewGroup payprofile, Bundle savedInstanceState)
  {
      parentFragment = this;
      tag = "Payment Profile";
      AppConfig2.screenIndex = 26;
      
      super.onCreateView(paymentTabs, payprofile, savedInstanceState);
      
      rootView = paymentTabs.inflate(R.layout.tabs_layout, payprofile, false);
      
      // initViews must run first, because setupTabs and updateTabColors use the tabHost and
      // paymentService that it assigns.
      initViews();
      initEmpty();
      initTabs();
      bindTabListener();
      updateTabColors();
      
      return rootView;
  }
  
  /**
   * Each call replaces the fragment in the given container with a new instance, tagged with the
   * tab name, and passes along this fragment's arguments. Any exception while building or
   * committing the transaction is ignored.
   */
  void showTabContent(String tabName, int layout)
  {   
    android.support.v4.app.FragmentManager fm = getChildFragmentManager();
    try {
      if (tabName.equals("Credit Card"))
      {
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
          
        android.support.v4.app.Fragment ccFragment = new CreditCardProfileFragment();
        ccFragment.setArguments(arguments);
        fm.beginTransaction().replace(layout, ccFragment, tabName).commit();
      } else {
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
       
        android.support.v4.app.Fragment acctFragment = new PaymentProfileEcFragment();
        acctFragment.setArguments(arguments);
        fm.beginTransaction().replace(layout, acctFragment, tabName).commit();
      }
     } catch (Exception e) {  }
    
      
      // On phones, both tab titles are reset to the same text color after every switch.
      if (!preferences.isTablet())
      {
          TextView ccTabTitle = (TextView)tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
          TextView ecTabTitle = (TextView)tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
         
          ccTabTitle.setTextColor(Color.parseColor("#E1E4E2"));
          ecTabTitle.setTextColor(Color.parseColor("#E1E4E2"));
      }
  }

  @Override
  public void onStart()
  {
      super.onStart();
  }

  @Override
  public void onTabChanged(String tabId)
  {
    // Tab ids are the labels given to createTab, so these strings must match them exactly.
    if ("Credit Card".equals(tabId))
    {
      showTabContent(tabId, R.id.tab1);
      selectedTab = 0;
     
      this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
      this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
    } else if ("E-Check".equals(tabId)) {
      showTabContent(tabId, R.id.tab2);
      selectedTab = 1;
      
      this.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
      this.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
    }
  }
  
  @Override
  public View getView()
  {
    // Never consults the fragment's own view and always returns the inflated layout.
    View view = null;
    if (view == null)
    {
      view = this.rootView;
    }
    return view;
  }
}
