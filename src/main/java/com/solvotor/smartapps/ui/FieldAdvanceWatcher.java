package com.solvotor.smartapps.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves focus from one part of a split number (telephone area code, prefix) to the next
 * part once the watched part is full.
 */
public class FieldAdvanceWatcher implements TextWatcher {

	/** Length of a full area-code or prefix part when the field sets no maximum of its own. */
	private static final int PART_LENGTH = 3;

	final EditText from;
	final EditText to;

	public FieldAdvanceWatcher(EditText from, EditText to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() >= maxLength())
			to.requestFocus();
	}

	/** The watched field's android:maxLength, or PART_LENGTH. */
	private int maxLength() {
		for (InputFilter filter : from.getFilters()) {
			if (filter instanceof InputFilter.LengthFilter)
				return ((InputFilter.LengthFilter) filter).getMax();
		}
		return PART_LENGTH;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
