/*
 * Starts a login attempt on the owning LoginFragment each time the attached view is clicked.
 */
package com.solvotor.smartapps;

import android.view.View;

class ForwardClickListener2 implements View.OnClickListener {
    final LoginFragment parent;

    ForwardClickListener2(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.attemptLogin();
    }
}
