package com.solvotor.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;

/**
 * Strategy for the options menu. Each call also receives a navigator, and the default class routes
 * filterIntent and canShowMenu through it, so an implementation can override just those steps.
 */
public interface MenuNavigator {
    /**
     * Handles menu click events
     *
     * @param item     menu item clicked
     * @param activity activity context
     * @return intent for the destination activity
     */
    public Intent handleMenuClick(MenuItem item, Context activity, HashMap params, MenuNavigator navigator);

    /**
     * Updates menu visibility based on configuration
     *
     * @param activity activity context
     * @param menu     menu to update visibility
     */
    public void updateMenuVisibility(Menu menu, Context activity, MenuNavigator navigator);

    /**
     * Determines if context can show menu
     *
     * @param activity activity context
     * @return boolean
     */
    public boolean canShowMenu(Context activity);

    /**
     * Called on each destination intent just before it is started. The default returns it
     * unchanged.
     */
    public Intent filterIntent(Intent intent);

}
