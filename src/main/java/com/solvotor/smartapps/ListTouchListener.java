/*
 * On each touch event on its view, marks the main menu as in use, gives the menu list a new
 * AccountListAdapter aligned to the left, and toggles the menu. Returning false leaves the event
 * unconsumed.
 */
package com.solvotor.smartapps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class ListTouchListener implements View.OnTouchListener {

	final AcctListActvity owner;
	
	ListTouchListener(AcctListActvity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		MainActivity.useMainMenu = true;
		owner.menuListView.setAdapter(new AccountListAdapter(owner));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.menuListView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		owner.menuListView.setLayoutParams(layoutParams);
		owner.toggleMenu(view);
		return false;
	}

}
