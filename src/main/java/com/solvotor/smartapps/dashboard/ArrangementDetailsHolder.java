/*
 * Caches the text views of one arrangement details row, stored as the row's view tag.
 */
package com.solvotor.smartapps.dashboard;

import android.widget.TextView;

class ArrangementDetailsHolder {
    TextView amountDueText;
    TextView amountPaidText;
    TextView balanceText;
    TextView dueDateText;
    TextView nbrText;
    TextView paidDateText;
    TextView typeText;
}
