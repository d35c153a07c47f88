/*
 * On click, sets the owner's dialogDismissed flag and then dismisses its infoDialog.
 */
package com.solvotor.smartapps;

import android.view.View;

class DismissDialogClickListener3
    implements View.OnClickListener
{

    DismissDialogClickListener3(AppState appState)
    {
        owner = appState;
    }

    public void onClick(View view)
    {
        owner.dialogDismissed = true;
        owner.infoDialog.dismiss();
    }

    final AppState owner;
}
