package com.solvotor.smartapps;

/**
 * Cancel listener that closes the threshold popup without applying a change.
 */
class ThresholdCancelListener implements android.view.View.OnClickListener {
    final ThresholdPopupClickListener popupHost;

    ThresholdCancelListener(final ThresholdPopupClickListener popupHost) {
        this.popupHost = popupHost;
    }

    public void onClick(android.view.View v) {
        popupHost.alerts.progressDialog.dismiss();
        // Clearing focusable-in-touch-mode stops a tap on thresholdField from focusing it for
        // direct typing.
        popupHost.alerts.thresholdField.setFocusableInTouchMode(false);
    }
}
