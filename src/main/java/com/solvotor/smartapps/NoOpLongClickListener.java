package com.solvotor.smartapps;

/**
 * Long-click listener that does not consume the event.
 */
class NoOpLongClickListener implements android.view.View.OnLongClickListener {
    final AlertSettingsFragment alerts;

    NoOpLongClickListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    public boolean onLongClick(android.view.View v) {
        // Returning false leaves the long click unconsumed, so other handlers such as context
        // menus still run.
        return false;
    }
}
