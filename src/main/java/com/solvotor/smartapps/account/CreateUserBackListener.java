/*
 * Wires the close button of CreateChangeUserFragment to the owner's dismissProgress; no field is
 * read or changed.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class CreateUserBackListener implements View.OnClickListener {

    final CreateChangeUserFragment owner;

    CreateUserBackListener(CreateChangeUserFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissProgress();
    }
}
