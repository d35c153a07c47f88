/*
 * Bound to the fragment's backButton; it empties the user ID field and the first, middle and last
 * name fields without moving focus.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class CreateUserClearListener implements View.OnClickListener {

    final CreateChangeUserFragment owner;

    CreateUserClearListener(CreateChangeUserFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.userIdField.setText( "" );
        owner.firstNameField.setText( "" );
        owner.midNameField.setText( "" );
        owner.lastNameField.setText( "" );
    }
}
