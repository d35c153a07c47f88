package com.solvotor.smartapps;

import android.view.inputmethod.EditorInfo;

/**
 * IME action listener that forwards the tagged field index like the focus handler
 * when a field is submitted from the keyboard.
 */
class TagEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final AlertSettingsFragment alerts;

    TagEditorActionListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
        boolean handled = false;
        // Only Done, Go and Next are consumed; any other action returns false so the default IME
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT) {
            // As in the focus listener, the tag must hold an integer string.
            final int index = Integer.parseInt(v.getTag().toString());
            alerts.formatThresholdValue(index);
            handled = true;
        }
        return handled;
    }
}
