/*
 * Runs when an account row's proceed callback fires. On tablets it shows a
 * CreateChangeUserFragment dialog for the account at MainActivity.accountPosition2, passing that
 * account's id and position as arguments. On other devices it builds an Intent for MainActivity
 * and passes it to the adapter's launchAccount.
 */
package com.solvotor.smartapps.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.account.CreateChangeUserFragment;
import com.solvotor.smartapps.tasks.ProceedCallback;

class AccountActionCallback implements ProceedCallback {
    final AccountRowAdapter owner;

    AccountActionCallback(AccountRowAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onProceed() {
        if (AppConfig2.isTablet) {
            FragmentActivity activity = (FragmentActivity) owner.context;
            CreateChangeUserFragment fragment = CreateChangeUserFragment.newInstance();
            Bundle args = new Bundle();
            // MainActivity.accountPosition2 must already be a valid index into owner.accounts'
            // items, or get throws before the dialog is built.
            args.putString("mbrsep", owner.accounts.getItems().get(MainActivity.accountPosition2).getId());
            args.putInt("position", MainActivity.accountPosition2);
            fragment.setArguments(args);
            // With setCancelable(false), a back press does not close the dialog.
            fragment.setCancelable(false);
            fragment.show(activity.getSupportFragmentManager(), "dialog");
            if (!AppConfig2.isTablet && owner.moreDialog != null && owner.moreDialog.isShowing()) {
                owner.moreDialog.dismiss();
            }
        } else {
            Intent intent = new Intent(owner.context, MainActivity.class);
            if (!AppConfig2.profileDirty) {
                intent.putExtra("FromMain", true);
            }
            owner.launchAccount(intent);
        }
    }
}
