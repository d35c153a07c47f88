/*
 * Handles the return button of ArrangementDetailsFragment. On tablets it calls the owner's
 * dismissProgress. On phones it replaces MainActivity's current fragment with an
 * ArrangementsFragment and passes the owner's member separator and position back to it as
 * arguments.
 */
package com.solvotor.smartapps.account;

import android.os.Bundle;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.ArrangementsFragment;
import com.solvotor.smartapps.MainActivity;

class ArrangementDetailsBackListener implements View.OnClickListener {

    final ArrangementDetailsFragment owner;

    ArrangementDetailsBackListener(ArrangementDetailsFragment owner ) {

        this.owner = owner;
    }

    @Override
    public void onClick( View v) {

        if( AppConfig2.isTablet )
            owner.dismissProgress();
        else {
            // accountParams is built only on the phone path of the owner's onCreateView, and this
            // is the only path that reads it. Both values go into the bundle as strings, so a
            // stored position of 2 arrives as "2".
            Bundle arguments = new Bundle();

            arguments.putString( "mbrsep",
                    owner.accountParams.get( "mbrsep" ).toString() );

            arguments.putString( "position",
                    owner.accountParams.get( "position" ).toString() );

            // commitFragment takes no argument, so the new fragment and its arguments go into the
            // static field first.
            MainActivity.currentFragment = new ArrangementsFragment();
            MainActivity.currentFragment.setArguments( arguments );
            MainActivity.commitFragment();
        }
    }
}
