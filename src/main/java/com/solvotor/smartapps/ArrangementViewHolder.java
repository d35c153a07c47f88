/*
 * Holds the due-date and amount text views of one arrangement row.
 */
package com.solvotor.smartapps;

import android.widget.TextView;

class ArrangementViewHolder {
    TextView amountView;
    TextView dueDateView;

    ArrangementViewHolder() {
        super();
    }
}
