/*
 * Builds the settings menu rows from three conditions: AppConfig2.profileDirty, whether the
 * visibility tracker allows settings, and whether user ids are enabled in the session. The
 * constructor fixes labels, icons and count once, and getView inflates one row per position from
 * those arrays. SettingsItemClickListener later identifies the tapped row by the label set here.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

// Helper class for Dynamic Settings Menu List creation
class SettingsListAdapter extends BaseAdapter {

    final MenuSettings_xlarge activity;
    int count;
    String[] labels;
    int[] icons;
    String userIdLabel;

    public SettingsListAdapter(MenuSettings_xlarge activity) {
        super();

        this.activity = activity;

        // The user-id label says create when no user name is stored and change otherwise. It is
        // set only when user ids are enabled, which is also the only case that puts it in labels.
        if (activity.sessionManager.getUserIdEnabled() != 0) {
            if (activity.configManager.getUserName() == null) {
                userIdLabel = activity.getString(R.string.createUserId);
            } else {
                userIdLabel = activity.getString(R.string.changeUserId);
            }
        }

        // Taken together, the branches give one rule: change password is always first, followed in
        // this order by the user-id row if user ids are enabled, the device name row if
        // profileDirty is false, and the host row if settings are allowed.
        if (AppConfig2.profileDirty
                && activity.visibilityTracker.isSettingsAllowed()
                && activity.sessionManager.getUserIdEnabled() != 0) {
            labels = new String[] {
                    activity.getString(R.string.change_pwd),
                    userIdLabel,
                    activity.getString(R.string.host) };
            icons = new int[] {
                    R.drawable.changepassword,
                    R.drawable.change_userid,
                    R.drawable.hosticon };
            // count must equal the length of labels and icons, because getView indexes both by
            // position up to count.
            count = 3;
        } else if (AppConfig2.profileDirty
                && !activity.visibilityTracker.isSettingsAllowed()
                && activity.sessionManager.getUserIdEnabled() == 0) {
            labels = new String[] { activity
                    .getString(R.string.change_pwd) };
            icons = new int[] { R.drawable.changepassword };
            count = 1;
        } else if (AppConfig2.profileDirty
                && (activity.visibilityTracker.isSettingsAllowed() || activity.sessionManager
                        .getUserIdEnabled() != 0)) {
            // Here exactly one of 'settings allowed' and 'user ids enabled' holds, since the
            // both-true and both-false cases were taken above.
            if (activity.visibilityTracker.isSettingsAllowed()) {
                labels = new String[] {
                        activity.getString(R.string.change_pwd),
                        activity.getString(R.string.host) };
                icons = new int[] {
                        R.drawable.changepassword,
                        R.drawable.hosticon };

            } else {
                labels = new String[] {
                        activity.getString(R.string.change_pwd),
                        userIdLabel };
                icons = new int[] {
                        R.drawable.changepassword,
                        R.drawable.change_userid };
            }
            count = 2;
        } else if (!AppConfig2.profileDirty
                && activity.visibilityTracker.isSettingsAllowed()
                && activity.sessionManager.getUserIdEnabled() != 0) {
            labels = new String[] {
                    activity.getString(R.string.change_pwd),
                    userIdLabel,
                    activity.getString(R.string.device_name),
                    activity.getString(R.string.host) };
            icons = new int[] {
                    R.drawable.changepassword,
                    R.drawable.change_userid,
                    R.drawable.deviceicon,
                    R.drawable.hosticon };
            count = 4;
        } else if (!AppConfig2.profileDirty
                && !activity.visibilityTracker.isSettingsAllowed()
                && activity.sessionManager.getUserIdEnabled() == 0) {
            labels = new String[] {
                    activity.getString(R.string.change_pwd),
                    activity.getString(R.string.device_name) };
            icons = new int[] {
                    R.drawable.changepassword,
                    R.drawable.deviceicon };
            count = 2;
        } else {
            // Here profileDirty is false and exactly one of 'settings allowed' and 'user ids
            // enabled' holds, so the list is always three rows.
            if (activity.visibilityTracker.isSettingsAllowed()) {
                labels = new String[] {
                        activity.getString(R.string.change_pwd),
                        activity.getString(R.string.device_name),
                        activity.getString(R.string.host) };
                icons = new int[] {
                        R.drawable.changepassword,
                        R.drawable.deviceicon,
                        R.drawable.hosticon };

            } else {
                labels = new String[] {
                        activity.getString(R.string.change_pwd),
                        userIdLabel,
                        activity.getString(R.string.device_name) };
                icons = new int[] {
                        R.drawable.changepassword,
                        R.drawable.change_userid,
                        R.drawable.deviceicon };
            }
            count = 3;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item object is supplied; the click listener reads the row's label text instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the list item and get the TextView reference
        View row = activity.getLayoutInflater().inflate(
                R.layout.settingslist, parent, false);
        // activity.settingsIcon is overwritten for each row, so it refers to whichever row getView
        // built last.
        TextView listItem = (TextView) row.findViewById(R.id.setsListItem);

        // Get ImageView reference
        activity.settingsIcon = (ImageView) row.findViewById(R.id.setsImg);

        /* Get the String appropriate to the position argument and set it on the list item */
        listItem.setText(labels[position]);
        // Set corresponding Image Icon
        activity.settingsIcon.setImageResource(icons[position]);
        return row;
    }
}
