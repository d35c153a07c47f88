/*
 * Switches MainActivity's menu to the guest form on a touch. It clears the static useMainMenu
 * flag, hides the banner and the sign-out button, and installs a GuestMenuAdapter2 with a rebuilt
 * guest item list. It then adds a layout rule to the list, toggles the menu and reapplies the
 * orientation lock.
 */
package com.solvotor.smartapps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class MenuCloseTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MenuCloseTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MainActivity.useMainMenu = false;
        this.activity.bannerLayout.setVisibility(View.GONE);
        this.activity.signOutButton.setVisibility(View.INVISIBLE);
        this.activity.menuListView.setAdapter(new GuestMenuAdapter2(this.activity));
        this.activity.menuItems = this.activity.buildGuestMenu();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.menuListView.getLayoutParams();
        // addRule changes the params object in place; setLayoutParams is called again so that the
        // list is laid out with the new rule.
        params.addRule(11);
        this.activity.menuListView.setLayoutParams(params);
        this.activity.toggleMenu1(view);
        this.activity.applyOrientationLock();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
