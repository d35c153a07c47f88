package com.solvotor.smartapps.xlarge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A watcher for text changes on a series of text fields, advancing focus automatically.
 *
 */
class FieldAdvanceWatcher implements TextWatcher {

    /**
     * A reference to the activity that is using this watcher.
     */
	final EstimateBill_xlarge bill;
    
    /**
     * An array of the text fields that are being watched.
     */
    EditText[] fields;
    
    /**
     * The index of the text field that this instance is watching.
     */
    int index;
    
    /**
     * Constructs an FieldAdvanceWatcher.
     * 
     * @param eb The activity that is using this watcher.
     * @param edit The text fields to watch.
     * @param pos Which of those text fields to watch.
     */
	FieldAdvanceWatcher(EstimateBill_xlarge bill, EditText[] edit, int pos) {
        
        // pos must be a valid index into edit. It is read on every text change.
        this.bill = bill;
    
        fields = edit;
        index = pos;
    
    }
    
    /**
     * Not used.
     * 
     * @param s Not used.
     * @param start Not used.
     * @param end Not used.
     * @param after Not used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int end, int after) {}
    
    /**
     * If the length of the text in this field is greater than zero, 
     * shifts the focus to the next field in the array.
     * 
     * @param s Not used.
     */
    @Override
    public void afterTextChanged(Editable s) {
    
    	// Reads the watched field rather than s. Focus moves only when the field is non-empty and
    	// is not the last one. With three fields, typing in field 0 moves focus to field 1, and
    	// the last field keeps focus. Clearing a field leaves focus where it is.
    	if (fields[index].getText().length() > 0 && index < fields.length - 1)
			fields[index + 1].requestFocus();
    
    }

    /**
     * Not used.
     * 
     * @param s Not used.
     * @param start Not used.
     * @param before Not used.
     * @param count Not used.
     */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
}
