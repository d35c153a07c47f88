/*
 * Opens the guest menu on AcctListActvity when a touch ends: switches the menu list to
 * GuestMenuAdapter, picks the menu items, pins the list to the parent's right edge and toggles the
 * menu.
 */
package com.solvotor.smartapps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class AcctListMenuTouchListener implements View.OnTouchListener
{
    final AcctListActvity acctListActivity;

    AcctListMenuTouchListener(AcctListActvity actvity)
    {
        acctListActivity = actvity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_UP acts, so one tap gives one toggle.
        if (event.getActionMasked() != MotionEvent.ACTION_UP)
        {
            return false;
        }
        MainActivity.useMainMenu = false;
        acctListActivity.menuListView.setAdapter(new GuestMenuAdapter(acctListActivity));
        // A disabled login menu with settings allowed gives only "Settings"; any other case uses
        // buildMenuItems().
        if ((AcctListActvity.session.getLoginMenuEnabled() == 0) && (AcctListActvity.settings.isSettingsAllowed()))
        {
            acctListActivity.menuItems = new String[]
            {"Settings"};
        } else
        {
            acctListActivity.menuItems = acctListActivity.buildMenuItems();
        }
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) acctListActivity.menuListView.getLayoutParams();
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        acctListActivity.menuListView.setLayoutParams(localLayoutParams);
        acctListActivity.toggleMenu1(v);
        return false;
    }
}
