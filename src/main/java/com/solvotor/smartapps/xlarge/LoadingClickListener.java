/*
 * On click, shows a "Loading..." progress dialog and posts a LoadingRunnable carrying it to a
 * Handler on the current thread, so the view switch runs on a later message; any exception is
 * swallowed.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class LoadingClickListener implements View.OnClickListener {
    final UsageGraphs_xlarge graphs;

    LoadingClickListener(UsageGraphs_xlarge graphs){
        this.graphs = graphs;
    }

    @Override
    public void onClick(View v) {
        try {

           ProgressDialog dialog = new ProgressDialog(graphs);
           dialog.setMessage("Loading...");
           dialog.show();

           new Handler().post(new LoadingRunnable(this, dialog));

        } catch (Exception e) {}
    }
}
