/*
 * Maps a tap in the settings list to an action by the row's label text rather than its position,
 * because the adapter shows different rows depending on configuration. Password and user-id taps
 * set userFlow and run a MaintenanceCheckTask with the activity's proceed callback. Device name
 * opens a registration dialog, and host opens the host settings screen.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.account.DeviceRegistrationFragment;
import com.solvotor.smartapps.tasks.MaintenanceCheckTask;

class SettingsItemClickListener implements

AdapterView.OnItemClickListener {

    final MenuSettings_xlarge activity;

    SettingsItemClickListener(MenuSettings_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view,
            int position, long l) {

        String listItem = ((TextView) view.findViewById(R.id.setsListItem))
                .getText().toString();

        // The label overrides the list position. For example, in the two-row list 'change
        // password, host', the host row at position 1 becomes 3. A label that matches none of
        // these keeps its raw position.
        if (listItem.equals(activity.getString(R.string.change_pwd))) {
            position = 0;
        } else if (listItem.equals(activity.getString(R.string.createUserId))
                || listItem.equals(activity.getString(R.string.changeUserId))) {
            position = 1;
        } else if (listItem.equals(activity.getString(R.string.device_name))) {
            position = 2;
        } else if (listItem.equals(activity.getString(R.string.host))) {
            position = 3;
        }

        switch (position) {
        case 0:
            // userFlow must be set before the task starts, because the proceed callback reads it
            // to choose which dialog to open.
            activity.userFlow = false;
            new MaintenanceCheckTask(activity, "Loading...",
                    activity.proceedCallback).execute(new String[0]);
            break;
        case 1:
            activity.userFlow = true;
            new MaintenanceCheckTask(activity, "Please Wait...",
                    activity.proceedCallback).execute(new String[0]);
            break;
        case 2:
            android.support.v4.app.DialogFragment devDialog = DeviceRegistrationFragment
                    .newInstance();
            devDialog.setCancelable(false);
            devDialog.show(activity.getSupportFragmentManager(), "dialog");
            break;
        case 3:
            Intent hostSettings = new Intent(activity,
                    MenuHostSettings_xlarge.class);
            activity.startActivity(hostSettings);
            break;
        }
    }
}
