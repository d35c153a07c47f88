/*
 * Plain data holder with no behaviour of its own: code elsewhere fills in its widget references
 * and the three per-row flags, and the constructor only records the owning settings fragment.
 */
package com.solvotor.smartapps;

/**
 * Holder for the views and flags of one alert row.
 */
class AlertRowHolder {
    int rowIndex;
    android.widget.LinearLayout rowLayout;
    android.widget.CheckBox enableCheckBox;
    android.widget.CheckBox alertCheckBox;
    android.widget.CheckBox meterCheckBox;
    android.widget.Spinner unitSpinner;
    android.widget.CheckBox voiceCheckBox;
    boolean hasThreshold;
    boolean hasVoiceAlert;
    boolean hasMeterAlert;
    android.widget.TextView statusText;
    android.widget.EditText thresholdEdit;

    /**
     * Set once in the constructor and never changed; it is the only field this class assigns.
     */
    final AlertSettingsFragment alerts;

    AlertRowHolder(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }
}
