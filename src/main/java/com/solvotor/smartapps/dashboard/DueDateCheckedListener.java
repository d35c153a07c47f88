/*
 * Links a due-date checkbox to its row's day spinner. Checking the box moves the spinner to
 * position 0 and disables it. Unchecking re-enables the spinner, switches it to the 28-day adapter
 * and selects position 0.
 */
package com.solvotor.smartapps.dashboard;

import android.widget.CompoundButton;
import android.widget.Spinner;

class DueDateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AutoPayListAdapter owner;
    final Spinner spinner;

    DueDateCheckedListener(AutoPayListAdapter adapter, Spinner spn) {
        owner = adapter;
        spinner = spn;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            spinner.setSelection(0);
            spinner.setEnabled(false);
            return;
        }
        spinner.setEnabled(true);
        spinner.setAdapter(owner.days28Adapter);
        spinner.setSelection(0);
    }
}
