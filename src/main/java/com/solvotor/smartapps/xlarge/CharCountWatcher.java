package com.solvotor.smartapps.xlarge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps the remaining-characters label of the e-mail message up to date while the user types.
 * CharCountFocusListener updates the same label on focus changes.
 */
class CharCountWatcher implements TextWatcher {

	final EmailDialogClickListener outer;

	final TextView counter;

	CharCountWatcher(EmailDialogClickListener outer, TextView cCount) { this.outer = outer; this.counter = cCount; }

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	/**
	 * Remaining = 500 minus the text length, e.g. 120 characters show "left: 380".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		outer.adapter.information.unusedCount = s.length();
		counter.setText("left: " + Integer.toString(500 - outer.adapter.information.unusedCount));
	}
}
