/*
 * Shows a fragment dialog where the user types a device name and then submits or cancels it.
 * newInstance stores the caller's MessageCallback in a static field, so the most recent caller
 * receives the result from whichever instance submits. onCreateView sets base-class fields,
 * inflates the layout, then binds views, configures the error builder and attaches listeners in
 * that order, because the listeners need the buttons found first. Validation errors appear through
 * a separate non-cancelable AlertDialog builder, and onStart sizes the window from dimension
 * resources chosen by the tablet flag.
 */
package com.solvotor.smartapps.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;

public class RegisterDeviceDialog extends BaseDialogFragment{
	
	private View rootView;
	private Button okButton, cancelButton;
	EditText deviceIdField;
	
	String deviceName;
	AlertDialog.Builder dialogBuilder;
	
	/**
	 * Each listener is created at field initialization and is given this dialog, so it can read
	 * and write the dialog's package-private fields.
	 */
	private DialogInterface.OnClickListener positiveClickListener = new DeviceNameClickListener(this);
	private View.OnClickListener okClickListener = new SubmitClickListener(this);
	private View.OnClickListener cancelClickListener = new CloseClickListener(this);
	
	/**
	 * Static, so all instances share it and each newInstance call replaces it.
	 */
	static MessageCallback listener;
	
	public static RegisterDeviceDialog newInstance(MessageCallback listener) {
		RegisterDeviceDialog.listener = listener;
		return new RegisterDeviceDialog();
	}
	
	
	/**
	 * Bind views.
	 */
	private void bindViews() {
		
		// These lookups run inside onCreateView, before the fragment has its own view; they work
		// only because getView falls back to rootView.
		deviceIdField = (EditText) getView().findViewById(R.id.device_id_val);
		okButton = (Button) getView().findViewById(R.id.devOk);
		cancelButton = (Button) getView().findViewById(R.id.devCancel);
		
		// This builder is used only to show validation messages, not to build this dialog itself.
		dialogBuilder = new AlertDialog.Builder(getActivity());
	}
	
	private void setupExtras() {
		
	}
	
	/**
	 * Configure dialog.
	 */
	private void configureDialog() {
		this.dialogBuilder.setCancelable(false);
	}
	
	private void setupAnimations() {
		
	}
	
	/**
	 * Bind listeners.
	 */
	private void bindListeners() {
		this.okButton.setOnClickListener(this.okClickListener);
		this.cancelButton.setOnClickListener(this.cancelClickListener);
		// This affects only the error-message builder; the layout's own buttons use the view
		// listeners set above.
		this.dialogBuilder.setPositiveButton("Ok", this.positiveClickListener);
	}
	
	private void setupOverlays() {
		
	}
	
	/**
	 * Validate input.
	 * 
	 * @param deviceName
	 * @return error message, or null if the name is valid
	 */
	String validateDeviceName(String deviceName) {
		// SubmitClickListener trims the name before this check, so a name of only spaces counts as
		// empty; 20 characters pass and 21 fail.
		if (deviceName.length() <= 0) {
			return "The Device Name should not be empty.";
		} else if (deviceName.length() > 20) {
			return "The Device Name should not be greater than 20 characters.";
		}
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.dismissOnTouch = true;
		this.dialogHost = this;
		this.dialogTag = "REGISTER DEVICE";
		this.parentDialog = this;
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		// bindViews must run after this assignment, because it finds its views through getView,
		// which falls back to rootView.
		this.rootView = inflater.inflate(R.layout.reg_device, container, false);
		
		this.bindViews();
		this.setupExtras();
		this.configureDialog();
		this.setupAnimations();
		this.bindListeners();
		this.setupOverlays();
		
		return this.rootView;
	}
	
	@Override
	public View getView() {
		
		View view = super.getView();
		// Before onCreateView returns, super.getView() is null, so the inflated rootView is
		// returned in its place.
		return view == null ? rootView : view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Tablets take the xlarge width and height pair; every other device takes the default
		// pair.
		if(AppConfig2.isTablet){
			int width = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_xlarge_width);
			int height = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_xlarge_height);
			getDialog().getWindow().setLayout(width, height);
		} else {
			// Set width and height in pixels since dimension resource will
			// return resource ids, not pixel values.
			int width = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_width);
			int height = getResources().getDimensionPixelSize(R.dimen.reg_device_dialog_height);
			
			getDialog().getWindow().setLayout(width, height);
		}
	}
}
