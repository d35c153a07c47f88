/*
 * Handles the popup's save button: it reads the typed amount, converts it to a number and checks
 * it against a fixed range. A valid value is written, formatted, into the fragment's
 * thresholdField and the popup closes. An empty or out-of-range entry shows a non-cancelable
 * message and leaves the popup open for another try.
 */
package com.solvotor.smartapps;

/**
 * Save listener that validates the entered low balance threshold and copies it
 * back into the threshold field.
 */
class ThresholdSaveListener implements android.view.View.OnClickListener {
    final ThresholdPopupClickListener popupHost;
    final android.widget.EditText amountField;

    ThresholdSaveListener(final ThresholdPopupClickListener popupHost, final android.widget.EditText amountField) {
        this.popupHost = popupHost;
        this.amountField = amountField;
    }

    public void onClick(android.view.View v) {
        // Any exception, such as an unparsable entry, is swallowed, so the popup simply stays open
        // with no message.
        try {
            String amountText = amountField.getText().toString();
            android.app.AlertDialog.Builder errorBuilder = new android.app.AlertDialog.Builder(
                    popupHost.alerts.getActivity());
            errorBuilder.setCancelable(false);
            if (amountText.length() > 0) {
                // Commas are dropped before parsing, e.g. "1,234" parses as 1234.
                double thresholdValue = Double.parseDouble(amountText.replace(",", ""));
                // Input without a decimal point is taken as cents
                if (!amountText.contains(".")) {
                    // Example: "1,234" becomes 12.34, while "1234.5" stays 1234.5.
                    thresholdValue = thresholdValue / 100d;
                }
                // The bounds are ±999999999.99, matching the message; the entry is selected so the
                // user can retype it directly.
                if (thresholdValue < -9.9999999999E08 || thresholdValue > 9.9999999999E08) {
                    amountField.selectAll();
                    errorBuilder
                            .setMessage("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.");
                    errorBuilder.setNeutralButton("OK", new RangeErrorOkListener(this));
                    errorBuilder.show();
                } else {
                    // amountFormat decides the final text; dismissing progressDialog closes this
                    // popup because ThresholdPopupClickListener stored it there.
                    popupHost.alerts.thresholdField.setText(popupHost.alerts.amountFormat.format(thresholdValue));
                    popupHost.alerts.progressDialog.dismiss();
                    popupHost.alerts.thresholdField.setFocusableInTouchMode(false);
                }
            } else {
                errorBuilder.setMessage("Low Balance Threshold Reached: The required field is empty.");
                errorBuilder.setNeutralButton("OK", new EmptyErrorOkListener(this));
                errorBuilder.show();
            }
        } catch (Exception e) {
        }
    }
}
