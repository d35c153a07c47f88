/*
 * Rechecks the home number whenever the third of its three fields changes, taking the new text
 * from the event and the other two parts from homeField1 and homeField2. A failing check unchecks
 * and disables homeNumberCheck. A passing check only enables it, so the user's own choice stays as
 * it was.
 */
package com.solvotor.smartapps;

/**
 * Text watcher for the third home-phone field that enables the home number
 * checkbox only while the three parts pass validation.
 */
class ThirdFieldCheckWatcher implements android.text.TextWatcher {
    final AlertSettingsFragment alerts;
    final com.solvotor.smartapps.ui.AppUtils validator;

    ThirdFieldCheckWatcher(final AlertSettingsFragment alerts,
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
            final String prefix = alerts.homeField1.getText().toString();
            final String middle = alerts.homeField2.getText().toString();
            final String end = s.toString();
            // The edited text is passed as the end part, keeping field order for
            // isValidPhoneOrLocal.
            final boolean valid = validator.isValidPhoneOrLocal(prefix, middle, end);
            if (!valid) {
                alerts.homeNumberCheck.setChecked(false);
                alerts.homeNumberCheck.setEnabled(false);
            } else {
                alerts.homeNumberCheck.setEnabled(true);
            }
        } catch (Exception e) {
            // Any exception during the check disables both checkboxes, the mobile one included,
            // without unchecking either.
            alerts.mobileNumberCheck.setEnabled(false);
            alerts.homeNumberCheck.setEnabled(false);
        }
    }
}
