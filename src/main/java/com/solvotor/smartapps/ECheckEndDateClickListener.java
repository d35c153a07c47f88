/*
 * Routes the next e-check pick to dobField: sets birthDatePicking and clears endDatePicking, which
 * ECheckDateSetListener reads, dismisses any dialog held in uiHandler and shows a new
 * DatePickerFragment tagged "datePicker".
 */
package com.solvotor.smartapps;

import android.view.View;

class ECheckEndDateClickListener
        implements View.OnClickListener
{
    final AutoPayEcheckFragment eCheckFragment;

    ECheckEndDateClickListener(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void onClick(View v)
    {
        AutoPayEcheckFragment.birthDatePicking = true;
        AutoPayEcheckFragment.endDatePicking = false;
        if (eCheckFragment.uiHandler != null) {
            eCheckFragment.uiHandler.dismiss();
        }
        eCheckFragment.uiHandler = new DatePickerFragment();
        eCheckFragment.uiHandler.show(eCheckFragment.getFragmentManager(), "datePicker");
    }
}
