package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.account.ChangePasswordFragment;
import com.solvotor.smartapps.tasks.ProceedCallback;

class PasswordNavigationCallback implements ProceedCallback {
    final LoginFragment parent;

    PasswordNavigationCallback(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onProceed() {
        if(this.parent.lastAction.equals("ChangePassword")) {
            AcctListActvity.fragmentTransaction = this.parent.l().f().a();
            AcctListActvity.currentFragment = new ChangePasswordFragment();
            Bundle bundle = new Bundle();
            AcctListActvity.currentFragment.g(bundle);
            AcctListActvity.fragmentTransaction.b(R.id.activity_main_content_fragment, AcctListActvity.currentFragment);
            AcctListActvity.fragmentTransaction.b();
            this.parent.navigateToSplash = false;
            this.parent.lastAction = "none";
        } else if(this.parent.lastAction.equals("ForgotPassword")) {
            Intent intent = new Intent(this.parent.l(), FgtPasswordActivity.class);
            this.parent.lastAction = "none";
            this.parent.a(intent);
        }

    }
}
