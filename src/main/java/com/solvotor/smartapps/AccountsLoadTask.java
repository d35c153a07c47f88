/*
 * Loads the account list for an AccountListFragment and redraws it, reading and writing the
 * fragment's shared flags. doInBackground does the inherited loading only while owner.bound is set
 * and copies the loaded items into history. showResult either shows the owner's pending message
 * or, if still bound, puts the items back from history, redraws the list and clears bound.
 * onPreExecute opens a progress dialog that only showResult closes.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.solvotor.smartapps.tasks.AccountLoginTask;

import java.util.HashMap;

class AccountsLoadTask extends AccountLoginTask {

    /**
     * Fragment that started this task.
     */
    final AccountListFragment owner;

    /**
     * Used to display a temporary message
     * 
     */
    private ProgressDialog progressDialog;

    public AccountsLoadTask(AccountListFragment fragment, Context c, HashMap<String, Object> ol) {

        super(c, ol);

        owner = fragment;

        // Dialog context comes from owner.getActivity() when the task is constructed.
        progressDialog = new ProgressDialog(owner.getActivity());
    }

    /**
     * Builds an alert with a single OK button; when owner.hasMessage is set it shows owner.message
     * and clears the flag, so the next showResult takes the redraw path.
     */
    private void showMessageDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());

        if (owner.hasMessage) {
            builder.setMessage(owner.message);
            owner.hasMessage = false;
        }

        builder.setNeutralButton("OK", new NoOpClickListener(this));

        builder.show();

    }

    @Override
    protected Integer doInBackground(Integer... params) {

        if (owner.bound) {

            try {
                super.doInBackground(params);
                // showResult later hands this history back to setItems.
                owner.dataCache.setHistory(owner.dataCache.getItems());

                if (AppConfig2.autoSync) {
                    AppConfig2.selectedItems = AppConfig2.checkedFlags;
                }
             }
             catch (Exception x) {
                 x.printStackTrace();

              }

        }

        // Both flags are cleared on every run, even when bound was false or the loading threw.
        owner.loaded = false;
        owner.ready = false;

        return 0;
    }

    @Override
    protected void showResult(Integer returnValue) {

        // A pending message takes priority over refreshing the views; bound then stays
        // set.
        if (owner.hasMessage == true) {

            showMessageDialog();

        } else {

            if (owner.bound) {

                owner.dataCache.setItems(owner.dataCache.getHistory());

                // The static showAllCheckBox picks the view: checked calls showSingleAccount,
                // unchecked calls filterAccounts.
                if (AccountListFragment.showAllCheckBox.isChecked())
                    owner.showSingleAccount();
                else
                    owner.filterAccounts();

                // busy is inherited from the parent task.
                if (busy == true) {
                    AccountListFragment.showAllCheckBox.setVisibility(View.GONE);
                }

                owner.refreshAccount();

                // With bound cleared, a later run skips both loading and redrawing until bound is
                // set again.
                owner.bound = false;
            }

        }


        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {

        // Title and message are set only on a bound run; the dialog is shown every time and cannot
        // be cancelled by a tap.
        if (owner.bound) {
            progressDialog.setTitle("Accounts");
            progressDialog.setMessage("Please wait...");
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
