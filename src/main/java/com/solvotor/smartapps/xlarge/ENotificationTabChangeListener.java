/*
 * Recolors the notification tab strip on every tab change: all tabs get the unselected color, then
 * the current one is painted black.
 */
package com.solvotor.smartapps.xlarge;

import android.graphics.Color;
import android.widget.TabHost;

class ENotificationTabChangeListener implements TabHost.OnTabChangeListener {

	// Member variables
	final ENotificationTab_xlarge tabScreen;
	final TabHost tabHost;

	// Constructor
	ENotificationTabChangeListener(ENotificationTab_xlarge tabScreen, TabHost tabHost) {

		this.tabScreen = tabScreen;
		this.tabHost = tabHost;

	}

	@Override
	public void onTabChanged(String tabNameStr) {

		// The reset pass is needed because the widget does not restore the old tab's color itself.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			// Unselected tab background color
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884"));

		}

		// The current tab index from the TabHost, not tabNameStr, chooses the child to highlight.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); // selected

	}

}
