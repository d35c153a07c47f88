/*
 * Keeps a "left: N" label under the e-mail message field in step with its text whenever the field
 * gains or loses focus, storing the length in a count shared through the adapter's activity.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class CharCountFocusListener implements View.OnFocusChangeListener {
    
	final EmailDialogClickListener outer;
	
	final EditText text;
	
	final TextView counter;
	
	CharCountFocusListener(EmailDialogClickListener outer, EditText text, TextView cCount) { this.outer = outer; this.text = text; this.counter = cCount; }
    
	private void updateCounter(){ 
	       
	    // Counts down from 500: a 120-character message shows "left: 380", and more than 500
	    // characters shows a negative number.
	    String dispText = Integer.toString(500 - outer.adapter.information.unusedCount);

        counter.setText("left: "+dispText);
    
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		String newPass = text.getEditableText().toString();

        outer.adapter.information.unusedCount = newPass.length();

        updateCounter();
	
	}
}
