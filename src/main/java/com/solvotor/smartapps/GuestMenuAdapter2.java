package com.solvotor.smartapps;

/**
 * Lists the guest side menu of the account screens (see MainMenuAdapter).
 */
class GuestMenuAdapter2 extends MainMenuAdapter {
	public GuestMenuAdapter2(MainActivity activity) {
		super(activity, () -> activity.menuItems);
	}
}
