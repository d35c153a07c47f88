/*
 * Wires the back button of ChangePasswordFragment to the owner's dismissProgress, without reading
 * or clearing any form field.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class ChangePasswordBackListener implements View.OnClickListener {

    final ChangePasswordFragment owner;

    ChangePasswordBackListener( ChangePasswordFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner. dismissProgress();
    }
}
