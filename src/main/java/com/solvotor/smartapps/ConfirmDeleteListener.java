/*
 * Runs when the user confirms deleting a device row, working through the DeleteDeviceClickListener
 * that created it to reach the row's position, its widgets and the fragment's parallel lists. It
 * first adjusts the enabled-device count and may switch the alert checks off. Then it either hides
 * the controls of the last remaining row or removes the row from the visible lists. In both cases
 * it marks the device "D" in the state lists and finally resizes the list view.
 */
package com.solvotor.smartapps;

/**
 * Confirm listener that marks the selected registered device as deleted
 * and resizes the device list.
 */
class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteDeviceClickListener deleteRow;

    ConfirmDeleteListener(final DeleteDeviceClickListener deleteRow) {
        this.deleteRow = deleteRow;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
        int k = 0;
        // Only an enabled device lowers the count, so deleting an unchecked row leaves deviceCount
        // unchanged.
        if (deleteRow.adapter.alerts.deviceEnabledFlagsAll.get(deleteRow.position).contains("1") == true) {
            deleteRow.adapter.alerts.deviceCount -= 1;
        }
        // With no enabled device left, the alert checks are turned off, the same rule
        // DeviceCheckClickListener applies.
        if (deleteRow.adapter.alerts.deviceCount <= 0) {
            deleteRow.adapter.alerts.disableAlertChecks();
            deleteRow.adapter.alerts.alertsFetched = false;
        }
        if (deleteRow.adapter.alerts.profileNames.size() == 1) {
            // Last device: keep the row but hide its controls
            deleteRow.nameView.setVisibility(android.view.View.VISIBLE);
            deleteRow.secondNameView.setVisibility(android.view.View.INVISIBLE);
            deleteRow.enableBox.setVisibility(android.view.View.INVISIBLE);
            deleteRow.deleteIcon.setVisibility(android.view.View.INVISIBLE);
            // Finds the row's name in profileNamesAll so the full-list state can be marked at that
            // index k, which may differ from the visible position.
            for (k = 0; k < deleteRow.adapter.alerts.profileNamesAll.size(); k++) {
                if (deleteRow.adapter.alerts.profileNames.get(deleteRow.position)
                        .equals(deleteRow.adapter.alerts.profileNamesAll.get(k))) {
                    deleteRow.adapter.alerts.deviceStates.set(deleteRow.position, "D");
                    deleteRow.adapter.alerts.deviceEnabledFlags.set(deleteRow.position, "0");
                    deleteRow.adapter.alerts.deviceEnabledFlagsAll.set(deleteRow.position, "0");
                    deleteRow.adapter.alerts.deviceStatesAll.set(k, "D");
                    break;
                }
            }
            deleteRow.adapter.alerts.disableAlertChecks();
            deleteRow.adapter.alerts.alertsFetched = false;
        } else {
            // Example: profileNames ["A","B"], position 1, profileNamesAll ["A","X","B"] gives k =
            // 2, so deviceStatesAll[2] becomes "D" and profileNames shrinks to ["A"].
            for (k = 0; k < deleteRow.adapter.alerts.profileNamesAll.size(); k++) {
                if (deleteRow.adapter.alerts.profileNames.get(deleteRow.position)
                        .equals(deleteRow.adapter.alerts.profileNamesAll.get(k))) {
                    // profileNames and deviceEnabledFlagsAll lose the entry at position, so later
                    // rows shift down by one; deviceStates and deviceEnabledFlags keep their
                    // length and are only marked.
                    deleteRow.adapter.alerts.profileNames.remove(deleteRow.position);
                    deleteRow.adapter.alerts.deviceStates.set(deleteRow.position, "D");
                    deleteRow.adapter.alerts.deviceEnabledFlags.set(deleteRow.position, "0");
                    deleteRow.adapter.alerts.deviceEnabledFlagsAll.remove(deleteRow.position);
                    deleteRow.adapter.alerts.deviceStatesAll.set(k, "D");
                    // getCount reads profileNames, so the adapter must be told the list shrank
                    // before the height is recomputed.
                    deleteRow.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Raised once per confirmed delete in both branches.
        deleteRow.adapter.alerts.visibleRowCount += 1;
        // The row count or visibility changed, so the list height is measured again from the
        // adapter's rows.
        ListViewUtils.fitListViewHeight(deleteRow.adapter.alerts.phoneList);
    }
}
