/*
 * Opens a dialog for editing the low balance threshold, but only when one of the applicable low
 * balance alert checkboxes is checked. SMS and email always count. Push counts when alertsFetched
 * is set, which the device listeners do while an enabled device exists. Voice counts when
 * getCoopParam35() is 1 and getThirdParam86() is 0. The dialog is kept in the fragment's
 * progressDialog field so ThresholdSaveListener and ThresholdCancelListener can close it.
 */
package com.solvotor.smartapps;

/**
 * Click listener that opens the low balance threshold popup when at least one
 * of the available low balance alert channels is checked.
 */
class ThresholdPopupClickListener implements android.view.View.OnClickListener {
    final AlertSettingsFragment alerts;

    ThresholdPopupClickListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    private void showThresholdPopup() {
        // Any exception while building or showing the dialog is swallowed, so the click then has
        // no visible effect.
        try {
            // Each opening replaces the fragment's progressDialog with a new dialog; the save and
            // cancel listeners dismiss whatever that field holds.
            alerts.progressDialog = new android.app.Dialog(alerts.getActivity());
            alerts.progressDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            alerts.progressDialog.setContentView(R.layout.thresholdpopup);
            alerts.progressDialog.setCancelable(true);
            alerts.progressDialog.setTitle("Low Balance Threshold Reached");
            final android.widget.Button Btn1 = (android.widget.Button) alerts.progressDialog
                    .findViewById(R.id.Btn1);
            final android.widget.Button Btn2 = (android.widget.Button) alerts.progressDialog
                    .findViewById(R.id.Btn2);
            final android.widget.EditText thresholdedit = (android.widget.EditText) alerts.progressDialog
                    .findViewById(R.id.thresholdedit);
            // The popup starts from the current text of the fragment's threshold field.
            thresholdedit.setText(alerts.thresholdField.getText());
            thresholdedit.setFilters(new android.text.InputFilter[]{new com.solvotor.smartapps.ui.DecimalDigitsFilter(
                    2)});
            Btn2.setOnClickListener(new ThresholdCancelListener(this));
            // Btn1 validates and writes back the value; Btn2 closes the popup without changing
            // thresholdField.
            Btn1.setOnClickListener(new ThresholdSaveListener(this, thresholdedit));
            alerts.progressDialog.show();
        } catch (Exception e) {
        }
    }

    public void onClick(android.view.View v) {
        // Set on every click, even when no popup opens.
        alerts.submitting = true;
        // Example: alertsFetched false and the account test failing means only SMS or email opens
        // the popup; a checked push or voice box alone does nothing.
        if (alerts.alertsFetched == true) {
            // When the account test holds, voice counts too, so with alertsFetched set, any of the
            // four checks opens the popup.
            if (alerts.accountState.getCoopParam35() == 1 && alerts.accountState.getThirdParam86() == 0) {
                if (alerts.lowBalThresholdSmsCheck.isChecked() == true
                        || alerts.lowBalThresholdEmailCheck.isChecked() == true
                        || alerts.lowBalThresholdPushCheck.isChecked() == true
                        || alerts.lowBalThresholdVoiceCheck.isChecked() == true)
                    showThresholdPopup();
            } else {
                if (alerts.lowBalThresholdSmsCheck.isChecked() == true
                        || alerts.lowBalThresholdEmailCheck.isChecked() == true
                        || alerts.lowBalThresholdPushCheck.isChecked() == true)
                    showThresholdPopup();
            }
        } else {
            // Without alertsFetched the push check is ignored in both account cases.
            if (alerts.accountState.getCoopParam35() == 1 && alerts.accountState.getThirdParam86() == 0) {
                if (alerts.lowBalThresholdSmsCheck.isChecked() == true
                        || alerts.lowBalThresholdEmailCheck.isChecked() == true
                        || alerts.lowBalThresholdVoiceCheck.isChecked() == true)
                    showThresholdPopup();
            } else {
                if (alerts.lowBalThresholdSmsCheck.isChecked() == true
                        || alerts.lowBalThresholdEmailCheck.isChecked() == true)
                    showThresholdPopup();
            }
        }
    }
}
