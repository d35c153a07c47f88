package com.solvotor.smartapps;

/**
 * Selection listener that applies the chosen usage unit to the tagged row,
 * skipping the initial selection events until the counter reaches the row count.
 */
class UsageUnitSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final AlertSettingsFragment alerts;

    UsageUnitSelectedListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        // Spinners fire onItemSelected once when first laid out, so the first thresholdRowCount
        // events only advance the counter instead of applying a unit.
        if (alerts.currentAlertId >= alerts.thresholdRowCount) {
            final String[] units = alerts.getResources().getStringArray(R.array.usageUnits);
            final int position = Integer.parseInt(parent.getTag().toString());
            // pos indexes R.array.usageUnits, so the spinner entries must follow that array's
            // order.
            String unit = units[pos];
            alerts.applyAlertUnit(position, unit, null);
        } else {
            alerts.currentAlertId = alerts.currentAlertId + 1;
        }
    }

    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
