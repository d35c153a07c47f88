/*
 * Checks the create or change user ID form and calls the owner's submitUserRequest when every
 * check passes. The trimmed values are stored on the owner for submitUserRequest to read, and are
 * written back into the fields so the form shows exactly what is sent.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class CreateUserSubmitListener implements View.OnClickListener {

    final CreateChangeUserFragment owner;

    CreateUserSubmitListener( CreateChangeUserFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.userId = owner.userIdField.getText().toString().trim();
        owner.firstName = owner.firstNameField.getText().toString().trim();
        owner.midName = owner.midNameField.getText().toString().trim();
        owner.lastName = owner.lastNameField.getText().toString().trim();

        // An empty middle name stays "", since the middle name is never validated.
        if( owner.midName == null || owner.midName.trim().length() <= 0 )
            owner.midName = "";

        owner.userIdField.setText( owner.userId );
        owner.firstNameField.setText( owner.firstName );
        owner.midNameField.setText( owner.midName );
        owner.lastNameField.setText( owner.lastName );

        // Checks run in the order user ID, first name, last name, and stop at the first validator
        // that returns a message. That message is shown and focus moves to the matching field.
        if( owner.userValidator.validateUserId( owner.userId ) != null ) {
            owner.showMessage( owner.userValidator.validateUserId( owner.userId ) );
            owner.userIdField.requestFocus();
        } else if( owner.userValidator.validateFirstName( owner.firstName ) != null ) {
            owner.showMessage( owner.userValidator.validateFirstName( owner.firstName ) );
            owner.firstNameField.requestFocus();
        } else if( owner.userValidator.validateLastName( owner.lastName ) != null ) {
            owner.showMessage( owner.userValidator.validateLastName( owner.lastName ) );
            owner.lastNameField.requestFocus();
        }
        else {
            owner.submitUserRequest();
        }
    }
}
