/*
 * Recolors the one-time pay tabs on each change. Every tab is first painted the unselected color,
 * so the previously selected tab loses its highlight, and then the current tab is painted black.
 */
package com.solvotor.smartapps.xlarge;

import android.graphics.Color;
import android.widget.TabHost;

class TabColorListener2 implements TabHost.OnTabChangeListener {
	final TabHost tabHost;
	final OneTimePay_xlarge activity;
	
	TabColorListener2(OneTimePay_xlarge gotActiviy, TabHost gotTabHost)
	{
		activity = gotActiviy;
		tabHost= gotTabHost;
	}

@Override
public void onTabChanged(String tabId) {
   for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
   {
      tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884")); //unselected
   }
   tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); //selected
}
}
