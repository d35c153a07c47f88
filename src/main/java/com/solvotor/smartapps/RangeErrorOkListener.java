package com.solvotor.smartapps;

/**
 * No-op OK listener for the out-of-range threshold message.
 */
class RangeErrorOkListener implements android.content.DialogInterface.OnClickListener {
    final ThresholdSaveListener saveHandler;

    RangeErrorOkListener(final ThresholdSaveListener saveHandler) {
        this.saveHandler = saveHandler;
    }

    /**
     * Nothing to do; the popup stays open with the text selected for correction.
     */
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
