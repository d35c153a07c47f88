/*
 * Keeps the fragment's enabled-device count in step with one row's checkbox. Checking writes "1"
 * to both enabled-flag lists at the row position and counts up; unchecking writes "0" and counts
 * down without going below zero. The resulting count then decides whether the fragment's alert
 * checks are on.
 */
package com.solvotor.smartapps;

/**
 * Click listener for the enable toggle of each registered alert device
 * that updates enabled flags and enables or disables the alert checks.
 */
class DeviceCheckClickListener implements android.view.View.OnClickListener {
    final DeviceListAdapter adapter;
    final android.widget.CheckBox enableBox;
    final int position;

    DeviceCheckClickListener(final DeviceListAdapter adapter, final android.widget.CheckBox enableBox,
                             final int position) {
        this.adapter = adapter;
        this.enableBox = enableBox;
        this.position = position;
    }

    public void onClick(android.view.View v) {
        if (enableBox.isChecked() == true) {
            adapter.alerts.deviceEnabledFlags.set(position, "1");
            adapter.alerts.deviceEnabledFlagsAll.set(position, "1");
            adapter.alerts.deviceCount += 1;
        } else {
            adapter.alerts.deviceEnabledFlags.set(position, "0");
            adapter.alerts.deviceEnabledFlagsAll.set(position, "0");
            // The guard keeps the count at zero, for instance when unchecking a box that getView
            // checked without counting it.
            if (adapter.alerts.deviceCount > 0)
                adapter.alerts.deviceCount -= 1;
        }
        // Any count above zero turns the alert checks on and sets alertsFetched, which
        // ThresholdPopupClickListener reads to decide whether the push check counts.
        if (adapter.alerts.deviceCount <= 0) {
            adapter.alerts.disableAlertChecks();
            adapter.alerts.alertsFetched = false;
        } else {
            adapter.alerts.enableAlertChecks();
            adapter.alerts.alertsFetched = true;
        }
    }
}
