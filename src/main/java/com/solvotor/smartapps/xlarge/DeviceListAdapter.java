/*
 * Feeds the registered-device list. getCount follows alert.profileNameList, and getView inflates
 * an alerts_reg_device row for each position. It fills the name and the enabled checkbox from the
 * activity's lists, then attaches a DeleteClickListener and an ItemCheckListener carrying that
 * row's position and views.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotor.smartapps.R;

class DeviceListAdapter extends BaseAdapter {

	DeviceListAdapter(MyAlert_xlarge alert) {
		this.alert = alert;
	}

	@Override
	public int getCount() {
		return alert.profileNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return getDeviceName(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each call starts
		// from unchecked, visible views and binds new listeners.
		View view = alert.getLayoutInflater().inflate(
				R.layout.alerts_reg_device, parent, false);

		TextView profileName = (TextView) view.findViewById(R.id.profilename);
		TextView profileNameHidden = (TextView) view
				.findViewById(R.id.profilename1);
		CheckBox enableCheckbox = (CheckBox) view.findViewById(R.id.enable);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);

		// The test does not depend on position, so every row takes the same branch. Rows are
		// filled only while deviceEnabledList has more entries than visibleRowCount; otherwise
		// only the hidden-name view is shown.
		if ((alert.deviceEnabledList.size() - alert.visibleRowCount) > 0) {
			profileName.setText((CharSequence) alert.profileNameList.get(position));
			// contains rather than equals, so any stored value holding a '1', such as "1" or "01",
			// marks the device enabled.
			if (((String) alert.deviceEnabledCopy.get(position)).contains("1")) {
				enableCheckbox.setChecked(true);
			}

			// Runs for every enabled row each time it is bound, calling restoreSmartphoneStates
			// and setting spinnerReady again.
			if (enableCheckbox.isChecked()) {
				alert.restoreSmartphoneStates();
				alert.spinnerReady = true;
			}

			delete.setOnClickListener(new DeleteClickListener(this, position, profileNameHidden, profileName, enableCheckbox, delete));
			enableCheckbox
			.setOnClickListener(new ItemCheckListener(this, enableCheckbox, position));
		} else {
			profileNameHidden.setVisibility(View.VISIBLE);
			profileName.setVisibility(View.INVISIBLE);
			enableCheckbox.setVisibility(View.INVISIBLE);
			delete.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	public String getDeviceName(int position) {
		return null;
	}

	final MyAlert_xlarge alert;

}
