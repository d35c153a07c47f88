/*
 * Switches the account info fragment between its Accounts and Invoices tabs: on each change it
 * asks the host to show the matching fragment in tab1 or tab2, then colors that tab header as
 * selected and the other as unselected. Any other tab id changes nothing, and the headers are
 * found by position, 0 and 1.
 */
package com.solvotor.smartapps;

import android.widget.TabHost;

class TabSelectionListener implements TabHost.OnTabChangeListener
{
  final AccountInfoFragment host;

  TabSelectionListener(AccountInfoFragment host)
  {
    this.host = host;
  }

  @Override
  public void onTabChanged(String tabId)
  {
    if ("Accounts".equals(tabId))
    {
      this.host.showTabFragment(tabId, R.id.tab1);
      this.host.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(this.host.getResources().getColor(R.color.tab_selected));
      this.host.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(this.host.getResources().getColor(R.color.tab_unselected));
    }
    else if ("Invoices".equals(tabId))
    {
      this.host.showTabFragment(tabId, R.id.tab2);
      this.host.tabHost.getTabWidget().getChildAt(1).setBackgroundColor(this.host.getResources().getColor(R.color.tab_selected));
      this.host.tabHost.getTabWidget().getChildAt(0).setBackgroundColor(this.host.getResources().getColor(R.color.tab_unselected));
    }
  }
}
