/*
 * On click, shows a "Loading..." progress dialog and posts a LoadingRunnable carrying that dialog
 * to a Handler on the current thread, so the load runs on a later pass of the message loop.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class LoadingClickListener
    implements View.OnClickListener
{

    LoadingClickListener(AppState appState)
    {
        owner = appState;
    }

    public void onClick(View view)
    {
       // Any exception here is swallowed, and the click then does nothing.
       try {
        ProgressDialog progressDialog = new ProgressDialog(owner.getActivity()
);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        (new Handler()).post(new LoadingRunnable(this, progressDialog));
    } catch (Exception ex) {};
    }

    final AppState owner;
}
