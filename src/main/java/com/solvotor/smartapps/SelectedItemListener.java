package com.solvotor.smartapps;

/**
 * Selection listener that stores the text of the selected spinner item.
 */
class SelectedItemListener implements android.widget.AdapterView.OnItemSelectedListener {
    final AlertSettingsFragment alerts;

    SelectedItemListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        // The selected item's toString text becomes selectedProviderName, so adapter items must render as
        // the plain value.
        alerts.selectedProviderName = parent.getItemAtPosition(pos).toString();
    }

    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
