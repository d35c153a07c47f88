/*
 * Listens for delivery option selections on the e-Delinquent spinner. It reads the chosen item's
 * text and nothing more, and does nothing when the selection clears.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class SuffixSelectedListener implements AdapterView.OnItemSelectedListener {

    final EDelinquentFragment parent;

    SuffixSelectedListener(EDelinquentFragment parent) {
        this.parent = parent;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
