package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.AccountLoginTask;
import com.solvotor.smartapps.ui.RequestTask;

class OpenAccountInfoListener implements android.content.DialogInterface.OnClickListener {
    final ReportOutageTask task;

    OpenAccountInfoListener(ReportOutageTask parent) {
        task = parent;
    }

    /**
     * AppConfig2.dirty and the screen are set for every outcome. Only a successful report reruns
     * AccountLoginTask, marked as coming from ReportOutage without account-info navigation.
     * Exceptions are discarded, so OK then just closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AppConfig2.dirty = true;
            RequestTask.screen = "AccountInfo";
            if (task.reportedSuccessfully) {
                task.activity.requestParams.put("screen", "ReportOutage");
                task.activity.requestParams.put("navigateAcctInfo", false);
                new AccountLoginTask(task.activity.getActivity(), task.activity.requestParams).execute(new Integer[0]);
            }
        } catch (Exception e) {

        }
    }
}
