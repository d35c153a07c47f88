/*
 * Forwards every touch on the attached view to MainLayout.onContentTouch, and returns that
 * method's result as whether the event was consumed.
 */
package com.solvotor.smartapps;

import android.view.MotionEvent;
import android.view.View;

class LayoutTouchListener implements View.OnTouchListener {
    final MainLayout layout;

    LayoutTouchListener(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.layout.onContentTouch(view, event);
    }
}
