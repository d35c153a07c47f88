package com.solvotor.smartapps;

/**
 * Checked-change listener that forwards the tagged row index to the alert settings.
 */
class TagCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final AlertSettingsFragment alerts;

    TagCheckedChangeListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        // Also fires for programmatic setChecked calls, not only user taps; the tag must parse as
        // an int.
        final int position = Integer.parseInt(buttonView.getTag().toString());
        alerts.updateThresholdFields(position);
    }
}
