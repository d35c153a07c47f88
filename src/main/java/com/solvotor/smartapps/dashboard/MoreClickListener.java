package com.solvotor.smartapps.dashboard;

import android.view.View;

import com.solvotor.smartapps.MainActivity;

/**
 * Handles click on the "more" link in row layout.
 * Opens overflow menu dialog.
 */
class MoreClickListener implements View.OnClickListener {
    final AccountRowAdapter adapter;

    MoreClickListener(AccountRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int rowPos = Integer.parseInt(v.getTag().toString());
        // Set before the dialog opens, so the shared position matches the row whose menu is shown.
        MainActivity.accountPosition2 = rowPos;
        adapter.showMoreDialog(rowPos);
    }
}
