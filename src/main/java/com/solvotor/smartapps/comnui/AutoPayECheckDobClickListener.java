/*
 * Click handler that sets dobPickerActive and clears endDatePickerActive, the flags
 * AutoPayECheckDateListener reads, then opens the date picker seeded with the dob field's text.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class AutoPayECheckDobClickListener implements View.OnClickListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckDobClickListener(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    @Override
    public void onClick(View v) {
        this.autoPayECheckUI.dobPickerActive = true;
        this.autoPayECheckUI.endDatePickerActive = false;
        this.autoPayECheckUI.showDatePicker(this.autoPayECheckUI.dob.getText().toString());
    }
}
