/*
 * Recolors the tab strip of an AutoPay_xlarge screen whenever the selected tab changes, so that
 * only the current tab stands out.
 */
package com.solvotor.smartapps.xlarge;

import android.graphics.Color;
import android.widget.TabHost;

class AutoPayTabChangeListener implements TabHost.OnTabChangeListener {

	// Member variables
	final TabHost tabHost;
	final AutoPay_xlarge payScreen;

	// Constructor
	AutoPayTabChangeListener (AutoPay_xlarge payScreen, TabHost tabHost) {

		this.payScreen = payScreen;
		this.tabHost = tabHost;

	}

	@Override
	public void onTabChanged(String tabId) {

		// Every tab is reset to the unselected color first; without this, the previously selected
		// tab would stay black.
		for(int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			// Unselected tab background color
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884"));

		}

		// The current tab index, not tabId, decides which child is marked.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); // selected

	}

}
