package com.solvotor.smartapps;

/**
 * Lists the guest side menu of the account list screen (see MainMenuAdapter).
 */
class GuestMenuAdapter extends MainMenuAdapter {
	public GuestMenuAdapter(AcctListActvity activity) {
		super(activity, () -> activity.menuItems);
	}
}
