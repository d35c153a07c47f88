/*
 * Click handler that flags a pending fragment in the AppConfig singleton, then asks the fragment's
 * serviceHelper to handle the make-payment menu item for the selected position.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.view.View.OnClickListener;

import com.solvotor.smartapps.data.AppConfig;

class PaymentClickListener3 implements OnClickListener {

	final AccountInfoFragment fragment;

	PaymentClickListener3(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		AppConfig.getInstance().setFragmentPending(true);
		fragment.serviceHelper.onMenuSelected(fragment.getActivity(),
				fragment.getString(R.string.make_payment), fragment.selectedPosition);
	}
}
