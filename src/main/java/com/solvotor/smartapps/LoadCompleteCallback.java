/*
 * Runs when the maintenance check started from the settings list proceeds, and swaps the main
 * content area for either the user-ID screen or the password-change screen. It reads the settings
 * fragment's userIdSelected flag to choose between them. It passes the session token and the
 * selected account index as arguments, and marks the login session active.
 */
package com.solvotor.smartapps;

import android.os.Bundle;

import com.solvotor.smartapps.account.ChangePasswordFragment;
import com.solvotor.smartapps.account.CreateChangeUserFragment;
import com.solvotor.smartapps.tasks.ProceedCallback;

class LoadCompleteCallback implements ProceedCallback {
	final SettingsFragment owner;

	LoadCompleteCallback(SettingsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onProceed() {

		MainActivity.fragmentTransaction = owner.getActivity().getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putString("mbrsep", AppConfig2.sessionToken);
		args.putInt("position", AppConfig2.selectedAccountIndex);
		// userIdSelected is set by the list's user-ID row and cleared here after use, so a later
		// password click is not routed to the user-ID screen.
		if (owner.userIdSelected) {
			if (!AppConfig2.profileDirty) {
				args.putBoolean("FromMain", true);
			}
			MainActivity.currentFragment = new CreateChangeUserFragment();
			MainActivity.currentFragment.setArguments(args);
			MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
			MainActivity.fragmentTransaction.commit();
			LoginFragment.sessionActive = true;
			owner.userIdSelected = false;
		} else {
			MainActivity.currentFragment = new ChangePasswordFragment();
			MainActivity.currentFragment.setArguments(args);
			MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
			MainActivity.fragmentTransaction.commit();
			LoginFragment.sessionActive = true;
		}
	}
}
