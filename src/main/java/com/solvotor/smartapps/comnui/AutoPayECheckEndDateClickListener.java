/*
 * Click handler that sets endDatePickerActive and clears dobPickerActive, the flags
 * AutoPayECheckDateListener reads, then opens the date picker seeded with endDate's current text.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class AutoPayECheckEndDateClickListener implements View.OnClickListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckEndDateClickListener(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    @Override
    public void onClick(View v) {
        this.autoPayECheckUI.endDatePickerActive = true;
        this.autoPayECheckUI.dobPickerActive = false;
        this.autoPayECheckUI.showDatePicker(this.autoPayECheckUI.endDate.getText().toString());
    }
}
