/*
 * Starts the forgot-password flow: it records the action on LoginFragment and runs a
 * MaintenanceCheckTask with a "Please wait..." message, handing it remoteResetTask on tablets and
 * localResetTask otherwise.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.MaintenanceCheckTask;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Set before the task starts, so the action is already recorded when the task's callback
        // runs.
        fragment.lastAction = "ForgotPassword";

        if (AppConfig2.isTablet)
            new MaintenanceCheckTask(fragment.getActivity(), // context
                    "Please wait...", // ProgressDialogue
                    fragment.remoteResetTask).execute();
        else
            new MaintenanceCheckTask(fragment.getActivity(), // context
                    "Please wait...", // ProgressDialogue
                    fragment.localResetTask).execute();
    }
}
