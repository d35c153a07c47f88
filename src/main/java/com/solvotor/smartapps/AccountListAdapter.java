package com.solvotor.smartapps;

/**
 * Lists the side menu of the account list screen for a logged-in user (see MainMenuAdapter).
 */
class AccountListAdapter extends MainMenuAdapter {
	public AccountListAdapter(AcctListActvity activity) {
		super(activity, () -> activity.menuItems);
	}
}
