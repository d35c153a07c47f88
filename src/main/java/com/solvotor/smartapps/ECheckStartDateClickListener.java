/*
 * Routes the next e-check pick to endDateField: sets endDatePicking and clears birthDatePicking,
 * which ECheckDateSetListener reads, then replaces any dialog in uiHandler with a new
 * DatePickerFragment tagged "datePicker".
 */
package com.solvotor.smartapps;

import android.view.View;

class ECheckStartDateClickListener implements View.OnClickListener {

    final AutoPayEcheckFragment eCheckFragment;

    ECheckStartDateClickListener(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void onClick(View v) {
        AutoPayEcheckFragment.endDatePicking = true;
        AutoPayEcheckFragment.birthDatePicking = false;
        if (eCheckFragment.uiHandler != null) {
            eCheckFragment.uiHandler.dismiss();
        }
        eCheckFragment.uiHandler = new DatePickerFragment();
        eCheckFragment.uiHandler.show(eCheckFragment.getFragmentManager(), "datePicker");
    }
}
