/*
 * Moves keyboard focus forward through an array of digit fields, where each field gets its own
 * watcher holding its index. As soon as the field at that index holds any text, focus jumps to the
 * field after it.
 */
package com.solvotor.smartapps.xlarge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AutoAdvanceWatcher implements TextWatcher {

	EditText[] fields;
	int index;
	final MeterRead_xlarge activity;
	
	AutoAdvanceWatcher(MeterRead_xlarge activity, EditText[] fields, int index) {
		this.activity = activity;
		this.fields = fields;
		this.index = index;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Move focus to the next digit field once this one is filled
		if (fields[index].getText().length() > 0) {
			// The last field has no successor, so focus stays on it.
			if (index < (fields.length - 1))
				fields[index + 1].requestFocus();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
