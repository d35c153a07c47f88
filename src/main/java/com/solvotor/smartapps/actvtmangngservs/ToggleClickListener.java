package com.solvotor.smartapps.actvtmangngservs;

import android.view.View;

/**
 * While menuExpanded is true the scroll view is gone. Showing it again reapplies
 * applyMenuVisibility each time.
 */
class ToggleClickListener implements View.OnClickListener {

	final CountTimer owner;

	ToggleClickListener(CountTimer caller) {
		owner = caller;
	}

	@Override
	public void onClick(View v) {
		if (owner.menuExpanded) {
			owner.mainScrollView.setVisibility(View.VISIBLE);
			owner.applyMenuVisibility();
			owner.menuExpanded = false;
	
		} else {
			owner.mainScrollView.setVisibility(View.GONE);
			owner.menuExpanded = true;
		}
	}
}
