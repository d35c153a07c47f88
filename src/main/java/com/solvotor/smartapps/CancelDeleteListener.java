package com.solvotor.smartapps;

/**
 * Cancel listener that closes the delete-device confirmation dialog
 * without changing the registered device list.
 */
class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteDeviceClickListener deleteRow;

    CancelDeleteListener(final DeleteDeviceClickListener deleteRow) {
        this.deleteRow = deleteRow;
    }

    /**
     * Does nothing; the button dismisses the dialog and every list stays unchanged.
     */
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
