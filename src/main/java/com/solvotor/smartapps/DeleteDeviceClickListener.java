/*
 * Holds one device row's position and widgets and, on click, asks the user to confirm with a
 * Yes/No dialog. Yes passes this object to ConfirmDeleteListener, which reads these fields to
 * update the fragment's lists and hide the row's controls; No closes the dialog with nothing
 * changed.
 */
package com.solvotor.smartapps;

/**
 * Delete-icon click listener that asks for confirmation before
 * removing a registered device row.
 */
class DeleteDeviceClickListener implements android.view.View.OnClickListener {
    final DeviceListAdapter adapter;
    /**
     * Row index captured when getView built the row; it is used directly as an index into the
     * fragment's lists, so it must still match the row when Yes is tapped.
     */
    final int position;
    /**
     * DeviceListAdapter passes the profilename1 view here and profilename as secondNameView, so
     * these fields are swapped relative to the view ids.
     */
    final android.widget.TextView nameView;
    final android.widget.TextView secondNameView;
    final android.widget.CheckBox enableBox;
    final android.widget.ImageView deleteIcon;

    DeleteDeviceClickListener(final DeviceListAdapter adapter, final int position,
                              final android.widget.TextView nameView, final android.widget.TextView secondNameView,
                              final android.widget.CheckBox enableBox, final android.widget.ImageView deleteIcon) {
        this.adapter = adapter;
        this.position = position;
        this.nameView = nameView;
        this.secondNameView = secondNameView;
        this.enableBox = enableBox;
        this.deleteIcon = deleteIcon;
    }

    public void onClick(android.view.View v) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                adapter.alerts.getActivity());
        builder.setTitle(adapter.alerts.getString(R.string.notification));
        builder.setMessage("Do you want to delete this Device?");
        // Both buttons get a listener bound to this object, so the dialog's outcome is applied to
        // the row captured here.
        builder.setPositiveButton("Yes", new ConfirmDeleteListener(this));
        builder.setNegativeButton("No", new CancelDeleteListener(this));
        builder.show();
    }
}
