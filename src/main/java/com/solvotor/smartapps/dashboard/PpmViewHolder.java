/*
 * Caches a PpmInfoAdapter row's three TextViews, stored as the row's tag.
 */
package com.solvotor.smartapps.dashboard;

import android.widget.TextView;

class PpmViewHolder {
    TextView separator;
    TextView label;
    TextView amount;

}
