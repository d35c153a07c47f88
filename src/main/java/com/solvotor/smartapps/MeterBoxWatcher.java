/*
 * Moves input focus from one meter dial box to the next once the box holds a character, using the
 * shared box array and this watcher's index in it; the last box keeps focus.
 */
package com.solvotor.smartapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class MeterBoxWatcher implements TextWatcher {

	final EstimateBillFragment owner;
	EditText[] inputs;
	int index;

	MeterBoxWatcher(EstimateBillFragment owner, EditText[] inputs, int index) {
		this.owner = owner;
		this.inputs = inputs;
		this.index = index;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// move focus to the next box once this one holds a digit
		if (inputs[index].getText().length() > 0 && index < inputs.length - 1) {
			inputs[index + 1].requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		
	}
}
