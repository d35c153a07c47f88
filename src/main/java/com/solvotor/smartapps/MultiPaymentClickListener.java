/*
 * Pay button handler for the account list: flags a pending fragment in the shared app config, then
 * runs a maintenance check that receives the fragment's payment confirmation callback.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.tasks.MaintenanceCheckTask;

class MultiPaymentClickListener implements View.OnClickListener {
    final AccountListFragment2 fragment;

    MultiPaymentClickListener(AccountListFragment2 accountListFragment2) {
        super();
        fragment = accountListFragment2;
    }

    @Override
    public void onClick(View view) {
        AppConfig.getInstance().setFragmentPending(true);
        new MaintenanceCheckTask(fragment.getActivity(), "Please wait...", fragment.submitCallback).execute(new String[0]);
    }
}
