/*
 * Returns to the account screen: a new AccountInfoFragment receives this fragment's account number
 * and position and replaces the main content area, with the transaction and fragment kept in
 * MainActivity's static fields.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.View;

class ReturnClickListener implements View.OnClickListener {

	final MeterReadingFragment2 fragment;

	ReturnClickListener(MeterReadingFragment2 fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {

		MainActivity.fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
		MainActivity.currentFragment = new AccountInfoFragment();

		Bundle bundle = new Bundle();
		bundle.putString("mbrsep", fragment.accountNo);
		bundle.putInt("position", fragment.position);
		MainActivity.currentFragment.setArguments(bundle);

		MainActivity.fragmentTransaction.replace(
				R.id.activity_main_content_fragment,
				MainActivity.currentFragment);
		MainActivity.fragmentTransaction.commit();

	}

}
