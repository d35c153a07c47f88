/*
 * Opens the account info screen from the estimate bill details fragment, replacing the main
 * content area and passing mbrsep and position as arguments.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.View;

class FragmentOpenClickListener implements View.OnClickListener {
    final EstimateBillDetailsFragment fragment;

    FragmentOpenClickListener(EstimateBillDetailsFragment estimateBillDetailsFragment) {
        super();
        fragment = estimateBillDetailsFragment;
    }

    @Override
    public void onClick(View view) {
        // The transaction and the new fragment are stored in static fields of MainActivity, so
        // they stay reachable after this listener returns.
        MainActivity.fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();

        MainActivity.currentFragment = new AccountInfoFragment();
        Bundle args = new Bundle();
        args.putString("mbrsep", fragment.memberSep);
        args.putInt("position", fragment.position);
        MainActivity.currentFragment.setArguments(args);
        MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
        MainActivity.fragmentTransaction.commit();
    }
}
