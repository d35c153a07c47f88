/*
 * Click handler for a row's payment date field. It stores the field as the screen's
 * activeDateField, sets payDatePickerActive, clears dobPickerActive, and opens the shared picker
 * seeded with the field's text, so OneTimePayDateListener writes the result into this row.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;
import android.widget.EditText;

class OneTimePayDateClickListener implements View.OnClickListener {

    final OneTimePayListAdapter adapter;
    final EditText text;

    OneTimePayDateClickListener(OneTimePayListAdapter adapter, EditText editText) {
        this.adapter = adapter;
        this.text = editText;
    }

    @Override
    public void onClick(View view) {
        this.adapter.oneTimePayUI.activeDateField = this.text;
        this.adapter.oneTimePayUI.payDatePickerActive = true;
        this.adapter.oneTimePayUI.dobPickerActive = false;
        this.adapter.oneTimePayUI.showDatePicker(this.adapter.oneTimePayUI.activeDateField.getText().toString());
    }
}
