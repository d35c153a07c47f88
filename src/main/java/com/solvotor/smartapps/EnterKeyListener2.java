/*
 * Starts a login attempt when Enter is pressed in the password field of LoginFragment.
 */
package com.solvotor.smartapps;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener2 implements View.OnKeyListener {
    final LoginFragment fragment;

    EnterKeyListener2(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Only key-down counts, so one Enter press gives one attempt; returning true consumes it,
        // while key-up and other keys pass on.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            isConsumed = true;
            fragment.attemptLogin();
        }
        return isConsumed;
    }
}
