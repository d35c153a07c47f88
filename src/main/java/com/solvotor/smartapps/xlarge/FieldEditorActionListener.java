/*
 * Reformats a threshold field when the keyboard's Done, Go or Next action fires on it. The field's
 * tag holds its row index, which is passed to the activity's formatThreshold.
 */
package com.solvotor.smartapps.xlarge;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FieldEditorActionListener implements TextView.OnEditorActionListener {
	
	final MyAlert_xlarge activity;
	
	FieldEditorActionListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int action, KeyEvent e) {
		boolean returnVal = false;
        if (action == EditorInfo.IME_ACTION_DONE || action == EditorInfo.IME_ACTION_GO ||
        		action == EditorInfo.IME_ACTION_NEXT) {
        	int index = Integer.parseInt(v.getTag().toString());
    		activity.formatThreshold(index);
        	// Returning true marks the action as handled; other actions return false and keep
        	// their default behaviour.
        	returnVal = true;
        }
        return returnVal;
	}
}
