/*
 * Passes item clicks from the list it is attached to on to MainActivity.onMenuItemClicked, with
 * the adapter view, row view, position and id unchanged.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.onMenuItemClicked(parent, view, position, id);
    }
}
