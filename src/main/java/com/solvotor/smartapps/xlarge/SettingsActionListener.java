/*
 * ProceedCallback for the settings screen that opens either the create/change user dialog or the
 * change password dialog. The choice is made by the activity's userFlow flag, which
 * SettingsItemClickListener sets before starting a MaintenanceCheckTask.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Bundle;

import com.solvotor.smartapps.account.ChangePasswordFragment;
import com.solvotor.smartapps.account.CreateChangeUserFragment;
import com.solvotor.smartapps.tasks.ProceedCallback;

class SettingsActionListener implements ProceedCallback {

    final MenuSettings_xlarge activity;

    SettingsActionListener(MenuSettings_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {

        if (activity.userFlow) {
            CreateChangeUserFragment newFragment = CreateChangeUserFragment
                    .newInstance();

            // Pass Login Id Separator and
            // Position Index values when creating the Dialog
            Bundle dialogArgs = new Bundle();
            // The user dialog reads the member separator and the activity's stored position from
            // these keys.
            dialogArgs.putString("mbrsep", activity.memberSeparator);
            dialogArgs.putInt("position", activity.position);
            newFragment.setArguments(dialogArgs);

            // Both dialogs are non-cancelable, so they close only through their own controls.
            newFragment.setCancelable(false);
            newFragment.show(activity.getSupportFragmentManager(), "dialog");
            // userFlow is reset, so a later proceed without a fresh user-id tap opens the password
            // dialog.
            activity.userFlow = false;
        } else {

            Bundle dialogArgs = new Bundle();
            android.support.v4.app.DialogFragment newFragment = ChangePasswordFragment
                    .newInstance();
            newFragment.setCancelable(false);
            newFragment.show(activity.getSupportFragmentManager(), "dialog");
        }

    }

}
