package com.solvotor.smartapps;

/**
 * No-op OK listener for the empty threshold message.
 */
class EmptyErrorOkListener implements android.content.DialogInterface.OnClickListener {
    final ThresholdSaveListener saveHandler;

    EmptyErrorOkListener(final ThresholdSaveListener saveHandler) {
        this.saveHandler = saveHandler;
    }

    /**
     * Nothing to do; the popup stays open so a value can still be entered.
     */
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
