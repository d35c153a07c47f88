/*
 * Shows one row per entry of the fragment's profileNames, inflating a fresh alerts_reg_device view
 * on every getView call. Each row displays the name and checks its box when the matching enabled
 * flag contains "1". Each row also gets a DeleteDeviceClickListener and a
 * DeviceCheckClickListener, which both change the fragment's shared lists by row position.
 */
package com.solvotor.smartapps;

/**
 * Adapter for the registered device rows with enable toggles and delete actions.
 */
class DeviceListAdapter extends android.widget.BaseAdapter {
    final AlertSettingsFragment alerts;

    DeviceListAdapter(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    /**
     * Returns null for every position, so getItem yields null; rows read their data straight from
     * the fragment's lists instead.
     */
    public String getItemLabel(int position) {
        return null;
    }

    public int getCount() {
        return alerts.profileNames.size();
    }

    public Object getItem(int position) {
        return getItemLabel(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        // convertView is ignored, so every call builds a new view with new listeners bound to this
        // position.
        android.view.View view = alerts.getActivity().getLayoutInflater()
                .inflate(R.layout.alerts_reg_device, parent, false);
        final android.widget.TextView profileName = (android.widget.TextView) view.findViewById(R.id.profilename);
        final android.widget.TextView profileName1 = (android.widget.TextView) view.findViewById(R.id.profilename1);
        final android.widget.CheckBox enableDevice = (android.widget.CheckBox) view.findViewById(R.id.enable);
        final android.widget.ImageView deleteDevice = (android.widget.ImageView) view.findViewById(R.id.delete);
        profileName.setText((String) alerts.profileNames.get(position));
        // Indexed by the same position as profileNames, so both lists must stay the same length;
        // ConfirmDeleteListener removes from both together.
        final String enableFlag = alerts.deviceEnabledFlagsAll.get(position);
        if (enableFlag.contains("1")) {
            enableDevice.setChecked(true);
        }
        // Side effect on each draw: any enabled row switches the alert checks on, including when
        // ListViewUtils.fitListViewHeight calls getView only to measure.
        if (enableDevice.isChecked()) {
            alerts.enableAlertChecks();
            alerts.alertsFetched = true;
        }
        deleteDevice.setOnClickListener(new DeleteDeviceClickListener(this, position, profileName1, profileName,
                enableDevice, deleteDevice));
        enableDevice.setOnClickListener(new DeviceCheckClickListener(this, enableDevice, position));
        return view;
    }

}
