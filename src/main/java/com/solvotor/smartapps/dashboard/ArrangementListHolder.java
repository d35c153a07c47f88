/*
 * Caches the text views of one arrangement list row, stored as the row's view tag.
 */
package com.solvotor.smartapps.dashboard;

import android.widget.TextView;

class ArrangementListHolder {
    TextView balanceText;
    TextView createdText;
    TextView dueDateText;
    TextView installmentText;
    TextView numberText;
    TextView originalAmtText;
    TextView paymentAmtText;
    TextView statusText;
}
