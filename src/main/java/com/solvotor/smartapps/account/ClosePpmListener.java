/*
 * Close-button handler for PpmInfoFragment that passes each click on to the owning fragment's
 * dismissProgress.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class ClosePpmListener implements View.OnClickListener {
    final PpmInfoFragment ppmFragment;

    ClosePpmListener(PpmInfoFragment parent) {
        ppmFragment = parent;
    }

    public void onClick(View v) {
        ppmFragment.dismissProgress();
    }

}
