/*
 * Turns a tap on a row's quick-link button into a menu action. It parses the row from the button's
 * string tag, stores it in MainActivity.accountPosition2, and dispatches the button's
 * content-description label, both set by bindRow.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;
import android.widget.ImageButton;

import com.solvotor.smartapps.MainActivity;

/**
 * Handles click on a quick link button in a row layout.
 */
class IconClickListener implements View.OnClickListener {
    final AccountRowAdapter adapter;

    IconClickListener(AccountRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int rowPos = Integer.parseInt(v.getTag().toString());
        MainActivity.accountPosition2 = rowPos;
        String contentDesc = ((ImageButton) v).getContentDescription().toString();
        adapter.handleMenuAction(contentDesc, rowPos);
    }
}
