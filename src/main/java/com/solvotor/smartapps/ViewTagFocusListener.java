package com.solvotor.smartapps;

/**
 * Focus listener that forwards the index stored in the view's tag to the alert settings.
 */
class ViewTagFocusListener implements android.view.View.OnFocusChangeListener {
    final AlertSettingsFragment alerts;

    ViewTagFocusListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    public void onFocusChange(android.view.View v, boolean hasfocus) {
        // Runs on both focus gain and loss, since hasfocus is ignored; the tag must parse as an
        // int.
        final int index = Integer.parseInt(v.getTag().toString());
        alerts.formatThresholdValue(index);
    }
}
