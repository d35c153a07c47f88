package com.solvotor.smartapps;

import android.view.View;

class DatePickerClickListener3 implements View.OnClickListener {

    final MeterReadingFragment fragment;

    DatePickerClickListener3(MeterReadingFragment fragment ) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // A previous picker is passed to dismiss() before it is replaced, so the field holds only the
        // latest one. The tag is always "datePicker".
        if( fragment.datePicker != null ) {
            fragment.datePicker.dismiss();
        }

        fragment.datePicker = new DatePickerFragment4();
        fragment.datePicker.show(fragment.getChildFragmentManager(), "datePicker");
    }

}
