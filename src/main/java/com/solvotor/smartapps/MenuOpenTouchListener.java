/*
 * Switches MainActivity's menu to the account form on a touch. It sets the static useMainMenu
 * flag, shows the banner and the sign-out button, and rebuilds the account items before installing
 * a MainMenuAdapter. It then adds a layout rule to the list, toggles the menu and reapplies the
 * orientation lock.
 */
package com.solvotor.smartapps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class MenuOpenTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MenuOpenTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MainActivity.useMainMenu = true;
        this.activity.bannerLayout.setVisibility(View.VISIBLE);
        this.activity.signOutButton.setVisibility(View.VISIBLE);
        this.activity.menuItems = this.activity.buildAccountMenu();
        this.activity.menuListView.setAdapter(new MainMenuAdapter(this.activity));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.menuListView.getLayoutParams();
        // addRule changes the params object in place; setLayoutParams is called again so that the
        // list is laid out with the new rule.
        params.addRule(9);
        this.activity.menuListView.setLayoutParams(params);
        this.activity.toggleMenu(view);
        this.activity.applyOrientationLock();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
