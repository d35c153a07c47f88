/*
 * Lists the settings entries as parallel label and icon arrays, chosen once in the constructor.
 * The choice depends on AppConfig2.profileDirty, the fragment's
 * activityTracker.isSettingsAllowed() and appState.getUserIdEnabled(). Change password always
 * comes first. With profileDirty false, a device name entry is added before host, so the list has
 * one more entry in each of the three permission cases. getView inflates a row for a position and
 * fills it from the same index of both arrays.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A sub-class of {@link BaseAdapter} that is used to populate the
 * contents of the settings ListView used in the layout.
 *
 */
class SettingsListAdapter extends BaseAdapter {
	/**
	 * Always equal to the length of labels and icons, and the only bound getView relies on.
	 */
	int itemCount;
	String[] labels;
	int[] icons;
	/**
	 * Null when user IDs are disabled. Every branch that uses it runs only with user IDs enabled,
	 * so a null never reaches the list.
	 */
	String userIdLabel;
     final SettingsFragment settingsFragment;

	/**
	 * Builds the settings entries from the current mode, connectivity
	 * and account state of the given fragment.
	 * @param settingsFragment the fragment hosting the list
	 */
	public SettingsListAdapter(SettingsFragment settingsFragment) {
	 this.settingsFragment = settingsFragment;

		// With user IDs enabled, the label offers to create an ID when no user name is stored, and
		// to change it otherwise.
		if (settingsFragment.appState.getUserIdEnabled() != 0) {
			if (settingsFragment.dataCache.getUserName() == null) {
				userIdLabel = settingsFragment.getString(R.string.createUserId);
			} else {
				userIdLabel = settingsFragment.getString(R.string.changeUserId);
			}
		}

		if (AppConfig2.profileDirty) {
			// Both conditions true gives password, user ID and host.
			if (settingsFragment.activityTracker.isSettingsAllowed()
					&& settingsFragment.appState.getUserIdEnabled() != 0) {
				labels = new String[3];
				icons = new int[3];

				labels[0] = settingsFragment.getString(R.string.change_pwd);
				labels[1] = userIdLabel;
				labels[2] = settingsFragment.getString(R.string.host);

				icons[0] = R.drawable.changepassword;
				icons[1] = R.drawable.change_userid;
				icons[2] = R.drawable.hosticon;

				itemCount = 3;

			} else if (settingsFragment.activityTracker.isSettingsAllowed() == false
					&& settingsFragment.appState.getUserIdEnabled() == 0) {
				labels = new String[1];
				icons = new int[1];

				labels[0] = settingsFragment.getString(R.string.change_pwd);

				icons[0] = R.drawable.changepassword;

				itemCount = 1;
			} else {
				labels = new String[2];
				icons = new int[2];

				// In this branch exactly one condition holds. If settings are allowed, user IDs
				// are disabled, so host is shown; otherwise the user ID entry is shown.
				if (settingsFragment.activityTracker.isSettingsAllowed()) {
					labels[0] = settingsFragment.getString(R.string.change_pwd);
					labels[1] = settingsFragment.getString(R.string.host);

					icons[0] = R.drawable.changepassword;
					icons[1] = R.drawable.hosticon;
				} else {
					labels[0] = settingsFragment.getString(R.string.change_pwd);
					labels[1] = userIdLabel;

					icons[0] = R.drawable.changepassword;
					icons[1] = R.drawable.change_userid;
				}

				itemCount = 2;
			}
		} else {
			// Same three cases as above, each with device name added. For example, settings
			// allowed with user IDs disabled gives password, device name and host, a count of 3.
			if (settingsFragment.activityTracker.isSettingsAllowed()
					&& settingsFragment.appState.getUserIdEnabled() != 0) {
				
				labels = new String[4];
				icons = new int[4];

				labels[0] = settingsFragment.getString(R.string.change_pwd);
				labels[1] = userIdLabel;

				labels[2] = settingsFragment.getString(R.string.device_name);
				labels[3] = settingsFragment.getString(R.string.host);

				icons[0] = R.drawable.changepassword;
				icons[1] = R.drawable.change_userid;

				icons[2] = R.drawable.deviceicon;
				icons[3] = R.drawable.hosticon;

				itemCount = 4;

			} else if (settingsFragment.activityTracker.isSettingsAllowed() == false
					&& settingsFragment.appState.getUserIdEnabled() == 0) {
				labels = new String[2];
				icons = new int[2];

				labels[0] = settingsFragment.getString(R.string.change_pwd);

				labels[1] = settingsFragment.getString(R.string.device_name);

				icons[0] = R.drawable.changepassword;
				icons[1] = R.drawable.deviceicon;

				itemCount = 2;

			} else {
				labels = new String[3];
				icons = new int[3];

				if (settingsFragment.activityTracker.isSettingsAllowed()) {
					labels[0] = settingsFragment.getString(R.string.change_pwd);

					labels[1] = settingsFragment.getString(R.string.device_name);

					labels[2] = settingsFragment.getString(R.string.host);

					icons[0] = R.drawable.changepassword;
					icons[1] = R.drawable.deviceicon;
					icons[2] = R.drawable.hosticon;

				} else {
					labels[0] = settingsFragment.getString(R.string.change_pwd);

					labels[1] = userIdLabel;

					labels[2] = settingsFragment.getString(R.string.device_name);

					icons[0] = R.drawable.changepassword;
					icons[1] = R.drawable.change_userid;
					icons[2] = R.drawable.deviceicon;
				}

				itemCount = 3;
			}
		}
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// No item object backs a row; callers should use the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored.
		View vi = settingsFragment.getActivity().getLayoutInflater().inflate(R.layout.settingslist,
				parent, false);

		TextView text = (TextView) vi.findViewById(R.id.setsListItem);
		// The fragment's settingsIcon field ends up pointing at the icon of the most recently
		// built row.
		settingsFragment.settingsIcon = (ImageView) vi.findViewById(R.id.setsImg);

		text.setText(labels[position]);
		settingsFragment.settingsIcon.setImageResource(icons[position]);

		return vi;
	}
}
