/*
 * Rechecks the mobile number whenever the second of its three fields changes, taking the new text
 * from the event and the other two parts from mobileField1 and mobileField3. A failing check
 * unchecks and disables mobileNumberCheck. A passing check only enables it, so the user's own
 * choice stays as it was.
 */
package com.solvotor.smartapps;

/**
 * Text watcher for the second mobile-number field that enables the mobile number
 * checkbox only while the three parts form a valid number.
 */
class SecondFieldTextWatcher implements android.text.TextWatcher {
    final AlertSettingsFragment alerts;
    final com.solvotor.smartapps.ui.AppUtils validator;

    SecondFieldTextWatcher(final AlertSettingsFragment alerts,
                           final com.solvotor.smartapps.ui.AppUtils validator) {
        this.alerts = alerts;
        this.validator = validator;
    }

    /**
     * Validation happens in onTextChanged, so this method and beforeTextChanged do nothing.
     */
    public void afterTextChanged(android.text.Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            final String prefix = alerts.mobileField1.getText().toString();
            final String end = alerts.mobileField3.getText().toString();
            final String middle = s.toString();
            // The edited text is passed as the middle part; isValidPhone here, unlike the home
            // watchers' isValidPhoneOrLocal.
            final boolean valid = validator.isValidPhone(prefix, middle, end);
            if (!valid) {
                alerts.mobileNumberCheck.setChecked(false);
                alerts.mobileNumberCheck.setEnabled(false);
            } else {
                alerts.mobileNumberCheck.setEnabled(true);
            }
        } catch (Exception e) {
            // Any exception during the check disables both checkboxes, the home one included,
            // without unchecking either.
            alerts.mobileNumberCheck.setEnabled(false);
            alerts.homeNumberCheck.setEnabled(false);
        }
    }
}
