/*
 * Reads the row position from the tapped view's tag and passes it to the list adapter's
 * PositionClickCallback.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;

class ArrangementLinkClickListener implements View.OnClickListener {
    final ArrangementListAdapter owner;

    ArrangementLinkClickListener(ArrangementListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        int pos = Integer.parseInt("" + view.getTag());
        owner.callback.onPositionClick(pos);
    }
}
