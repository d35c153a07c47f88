/*
 * Opens a PayDatePickerFragment when a one-time payment row's date field is tapped. It first
 * points the static OneTimePaymentAdapter.mTxtDate at that row's field, so the shared date
 * callbacks write into the right row.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;
import android.widget.EditText;

class DatePickerClickListener implements View.OnClickListener
{
    final OneTimePaymentAdapter adapter;
    final EditText mTxtDate;

    DatePickerClickListener(OneTimePaymentAdapter adapter, EditText mTxtDate) {
        this.adapter = adapter;
        this.mTxtDate = mTxtDate;
    }

    @Override
    public void onClick(View v)
    {
        OneTimePaymentAdapter.mTxtDate = mTxtDate;
        OneTimePaymentAdapter.isDatePicker = true;

        // An earlier picker held by the adapter is dismissed before it is replaced.
        if (adapter.datePicker != null) {
            adapter.datePicker.dismiss();
        }

        // Shown through the static fragMn, which must already be set on OneTimePaymentAdapter
        // before any date field is tapped.
        adapter.datePicker = new PayDatePickerFragment();
        adapter.datePicker.show(OneTimePaymentAdapter.fragMn, "datePicker");
    }

}
