/*
 * Moves focus from one single-digit dial box to the next once a digit is entered. Each box gets
 * its own watcher, and all the watchers share the same array of boxes.
 */
package com.solvotor.smartapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DialAdvanceWatcher implements TextWatcher {
    
    final MeterReadingFragment fragment;
    
    EditText[] dials;
    int index;
    
    DialAdvanceWatcher( MeterReadingFragment fragment, EditText[] dials, int index ) {
        this.fragment = fragment;
        this.dials = dials;
        this.index = index;
    }
    @Override
    public void afterTextChanged(Editable s) {
        if( dials[index].getText().length() > 0 ) {
            
            // The last box keeps focus. Clearing a box leaves focus where it is, because only
            // non-empty text moves it.
            if( index < (dials.length - 1 ) ) {
                dials[index + 1 ].requestFocus();
            }
        }
       
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
}
