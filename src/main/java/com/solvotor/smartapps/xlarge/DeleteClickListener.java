/*
 * Asks for confirmation before a device row is removed. onClick builds a dialog on the adapter's
 * MyAlert_xlarge activity, wiring Yes to DeviceRemoveClickListener and No to DialogCancelListener.
 * Both dialog listeners receive this object, so they reach the row's position and views through
 * its fields.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotor.smartapps.R;

class DeleteClickListener implements View.OnClickListener {

	DeleteClickListener(DeviceListAdapter deviceListAdapter, int position, TextView profileNameHidden, TextView profileName, CheckBox enableCheckbox, ImageView delete) {
		this.adapter = deviceListAdapter;
		this.position = position;
		this.profileNameHidden = profileNameHidden;
		this.profileName = profileName;
		this.enableCheckbox = enableCheckbox;
		this.delete = delete;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.alert);
		// With cancel disabled, back and outside touches do nothing, so the dialog closes only
		// through Yes or No.
		builder.setCancelable(false);
		builder.setTitle(adapter.alert.getText(R.string.notification));
		builder.setMessage("Do you want to delete this Device?");
		builder.setPositiveButton("Yes", new DeviceRemoveClickListener(this));
		builder.setNegativeButton("No", new DialogCancelListener(this));
		builder.show();
	}

	/**
	 * These row values are captured when getView binds the row and are read later by the two
	 * dialog listeners.
	 */
	final DeviceListAdapter adapter;
	final int position;
	final TextView profileNameHidden;
	final TextView profileName;
	final CheckBox enableCheckbox;
	final ImageView delete;
}
