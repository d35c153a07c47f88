package com.solvotor.smartapps.actvtmangngservs;

import android.view.View;

/**
 * While menuOpen is true the background scroll is gone. Showing it again reapplies
 * hideUnauthorizedTabs each time.
 */
class TabToggleClickListener implements View.OnClickListener {

	final TabActvtsMngr owner;

	TabToggleClickListener(TabActvtsMngr caller) {
		owner = caller;
	}

	@Override
	public void onClick(View v) {
		if (owner.menuOpen) {
			owner.backgroundScroll.setVisibility(View.VISIBLE);
			owner.hideUnauthorizedTabs();
			owner.menuOpen = false;
	
		} else {
			owner.backgroundScroll.setVisibility(View.GONE);
			owner.menuOpen = true;
		}
	}

}
