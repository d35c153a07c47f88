package com.solvotor.smartapps.xlarge;

import android.graphics.Color;
import android.widget.TabHost;

/**
 * A listener to handle changes in tabs of the LevelizedBillingTab_xlarge activity.
 *
 */
 class TabColorListener implements TabHost.OnTabChangeListener {
    
    /**
     * A reference to the tab host containing the tabs.
     */
    final TabHost host;
	/**
	 * A reference to the activity using this listener.
	 */
	final LevelizedBillingTab_xlarge tab;
    
    /**
     * Creates and initializes a TabColorListener specific to one activity.
     * 
     * @param x The activity that this listener will be associated with.
     * @param tabHost The tabhost containing the tabs used in the activity.
     */
    TabColorListener(LevelizedBillingTab_xlarge tab, TabHost tabHost) { 
        this.tab = tab;
        this.host = tabHost;
        
    }
    
    /**
     * Changes the display color of the selected tab only.
     */
    @Override
    public void onTabChanged(String tabId) {

        // Every tab gets the unselected color first, so the previously selected tab loses its
        // highlight before the current one is painted.
        for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {

            // Unselected
            host.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884"));

        }

        // tabId is ignored. The highlighted tab is whatever the host reports as current.
        host.getTabWidget().getChildAt(host.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000"));

    }
}
