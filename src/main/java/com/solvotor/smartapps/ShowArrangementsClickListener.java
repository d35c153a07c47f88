/*
 * Opens AccountInfoFragment: it sets a new one as MainActivity's current fragment, with mbrsep and
 * position copied from the arguments map, then commits it. mbrsep must be non-null, because
 * toString is called on it.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.View;

class ShowArrangementsClickListener implements View.OnClickListener {
    final PaymentArrangementFragment screen;

    ShowArrangementsClickListener(PaymentArrangementFragment paymentarrangementfragment) {
        super();
        screen = paymentarrangementfragment;
    }

    @Override
    public void onClick(View view) {
        MainActivity.currentFragment = new AccountInfoFragment();
        Bundle args = new Bundle();
        args.putString("mbrsep", screen.arguments.get("mbrsep").toString());
        args.putInt("position", (Integer) screen.arguments.get("position"));
        MainActivity.currentFragment.setArguments(args);
        MainActivity.commitFragment();
    }
}
