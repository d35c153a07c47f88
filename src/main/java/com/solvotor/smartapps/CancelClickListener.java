/*
 * Closes the host settings activity whenever the view this listener is attached to is clicked, by
 * calling finish on the activity passed in at construction.
 */
package com.solvotor.smartapps;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MenuHostSettings settings;

    CancelClickListener(MenuHostSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        this.settings.finish();
    }
}
