/*
 * Runs the account login for the account list behind a blocking progress dialog, then rebuilds the
 * list on screen. The constructor puts a new non-cancelable dialog into list.progressDialog,
 * onPreExecute shows it, and showResult dismisses it. The list's initialized flag gates the work:
 * only when it is set does doInBackground log in and copy the items into history, and showResult
 * restore them, refresh the view and clear the flag. When list.reloadNeeded is set, showResult
 * shows the pending message instead.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import java.util.HashMap;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.tasks.AccountLoginTask;

class AccListLoadTask extends AccountLoginTask {
	final AccList_xlarge list;

	public AccListLoadTask(AccList_xlarge activity, Context ctx,
			HashMap<String, String> valueMap) {
		super(ctx, valueMap);

		list = activity;
		list.progressDialog = new ProgressDialog(list);
		list.progressDialog.setCanceledOnTouchOutside(false);
		list.progressDialog.setCancelable(false);
	}

	private void showMessageDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(list);
		dialog.setCancelable(false);
		if (list.reloadNeeded) {
			dialog.setMessage(list.pendingMessage);
			list.reloadNeeded = false;
		}
		dialog.setNeutralButton("OK", new AccListNeutralClickListener(this));
		dialog.show();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		if (list.initialized) {
			try {
				super.doInBackground(params);
				list.configManager.setHistory(list.configManager
						.getItems());
				if (AppConfig2.autoSync) {
					AppConfig2.selectedItems = AppConfig2.checkedFlags;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both flags are cleared on every run, whether the login was skipped, finished or threw.
		list.busy = false;
		list.loaded = false;
		return 0;
	}

	@Override
	protected void showResult(Integer result) {
		if (list.reloadNeeded) {
			showMessageDialog();
		} else if (list.initialized) {
			list.configManager.setItems(
					list.configManager.getHistory());

			if (AccList_xlarge.showAllBox.isChecked()) {
				list.resetAccounts();
			} else {
				list.filterAccounts();
			}

			if (AccountLoginTask.busy) {
				AccList_xlarge.showAllBox.setVisibility(View.GONE);
			}

			list.refreshView();
			list.initialized = false;
		}
		if (list.progressDialog != null)
			list.progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		if (list.initialized) {
			list.progressDialog.setTitle("Accounts");
			list.progressDialog.setMessage("Please wait...");

		}

		list.progressDialog.show();
	}
}
