/*
 * Dialog fragment for naming this device and registering it with the server. onCreateView inflates
 * the layout, finds the name field, the label for AppConfig2.androidId and the update and close
 * buttons, prefills the name from hostRegistry, and binds the listeners. The update listener
 * validates the name and calls registerDevice. registerDevice packs device and app details into a
 * DeviceDetails object and sends it with the Membersep integer through a SoapRequestTask.
 * RegistrationCallback turns the reply into a message for showMessage; when the reply is a plain
 * one, it also saves the name back to hostRegistry.
 */
package com.solvotor.smartapps.account;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.AutoPayCreditCardFragment;
import com.solvotor.smartapps.AutoPayEcheckFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.messages.DeviceDetails;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.ArrayList;
import java.util.List;

public class DeviceRegistrationFragment extends BaseDialogFragment
{
	private View rootView;
	
	private TextView registeredDeviceText;
	EditText deviceIdField;
	private Button updateButton;
	private Button closeButton;
	private AlertDialog.Builder dialogBuilder;
	String deviceName;
	private View.OnClickListener updateListener;
	private View.OnClickListener closeListener;
	private ResponseCallback callback;
	
	
	/**
	 * The listeners and the callback are built once per fragment, so every registration request
	 * from this instance reports to the same RegistrationCallback.
	 */
	public DeviceRegistrationFragment() {
		this.updateListener = new DeviceNameSaveListener(this);
		this.closeListener = new DeviceCloseListener(this);
		this.callback = new RegistrationCallback(this);
	}
	
	public static DeviceRegistrationFragment newInstance() {
		final DeviceRegistrationFragment frag = new DeviceRegistrationFragment();
		return frag;
	}
	
	
	private void initViews() {
		this.deviceIdField = (EditText)this.getView().findViewById(R.id.device_id_val);
		this.registeredDeviceText = (TextView)this.getView().findViewById(R.id.regDeviceId);
		this.updateButton = (Button)this.getView().findViewById(R.id.update);
		this.closeButton = (Button)this.getView().findViewById(R.id.close);
		(this.dialogBuilder = new AlertDialog.Builder(this.getActivity())).setCancelable(false);
	}
	
	
	private void loadDeviceName() {
		// This may be null. In that case showDeviceInfo leaves the name field with its layout
		// text.
		this.deviceName = this.hostRegistry.getProfileName();
	}
	
	
	private void showDeviceInfo() {
		// The same AppConfig2.androidId value is sent as field 3 in registerDevice.
		this.registeredDeviceText.setText(AppConfig2.androidId);
		if (this.deviceName != null) {
			this.deviceIdField.setText(this.deviceName);
		}
	}
	
	
	private void bindListeners() {
		this.updateButton.setOnClickListener(this.updateListener);
		this.closeButton.setOnClickListener(this.closeListener);
		// Message dialogs use a neutral OK button whose handler does nothing, so OK only dismisses
		// them.
		this.dialogBuilder.setNeutralButton("OK", new DeviceDialogOkListener(this));
	}
	
	
	/**
	 * Properties are set by index 0 through 9, and each value lands in a fixed DeviceDetails
	 * position. The device name used is whatever DeviceNameSaveListener last stored in deviceName.
	 */
	final void registerDevice() {
		final String osVersion = Build.VERSION.RELEASE;
		final String manufacturer = Build.MANUFACTURER;
		final String model = Build.MODEL;
		// Hyphens are stripped so that the token parses as an int below, e.g. "12-34" becomes
		// 1234. If the result does not parse, the exception is caught at the outer catch, the
		// stack trace is printed, and no request or message follows.
		final String memberSep = AppConfig2.sessionToken.replace("-", "");
		try {
			final DeviceDetails details = new DeviceDetails();
			details.setProperty(0, manufacturer);
			details.setProperty(1, model);
			details.setProperty(2, "ANDROID");
			details.setProperty(3, AppConfig2.androidId);
			details.setProperty(4, AppConfig2.pushPayload);
			details.setProperty(5, osVersion);
			details.setProperty(6, this.deviceName);
			details.setProperty(7, "U");
			details.setProperty(8, AppConfig2.appVersion);
			// Field 9 carries the push channel name only when a push payload exists; otherwise it
			// is an empty string. A failure here is swallowed so that the request still goes out.
			try {
				if (AppConfig2.pushPayload != null) {
					details.setProperty(9, AppConfig2.pushChannelName);
				}
				else {
					details.setProperty(9, "");
				}
			}
			catch (Exception ex) {}
			final ArrayList mPropertyList = new ArrayList();
			final org.ksoap2.serialization.PropertyInfo prop1 = new org.ksoap2.serialization.PropertyInfo();
			prop1.setName("Membersep");
			prop1.setValue(Integer.valueOf(Integer.parseInt(memberSep)));
			prop1.setType(org.ksoap2.serialization.PropertyInfo.INTEGER_CLASS);
			mPropertyList.add(prop1);
			final org.ksoap2.serialization.PropertyInfo prop2 = new org.ksoap2.serialization.PropertyInfo();
			prop2.setName("deviceInfo");
			prop2.setValue(details);
			prop2.setType(details.getClass());
			mPropertyList.add(prop2);
			// this.callback, the RegistrationCallback made in the constructor, is passed to the
			// task, along with the "RegisterSmartDevice" name and the "Please wait..." text.
			final SoapRequestTask task = new SoapRequestTask(this.getActivity(), this.callback, "RegisterSmartDevice", null, null, "Please wait...", true);
			task.setItemList(mPropertyList, "DeviceInfo", new DeviceDetails().getClass());
			task.execute(new Void[0]);
		}
		catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}
	
	
	/**
	 * Each call shows a new non-cancelable dialog from the shared builder with the given text.
	 */
	void showMessage(final String msg) {
		this.dialogBuilder.setMessage(msg);
		this.dialogBuilder.show();
	}
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.dialogHost = this;
		this.dialogTag = "DEVICE-SETTINGS";
		this.parentDialog = this;
		super.onCreateView(inflater, container, savedInstanceState);
		this.rootView = inflater.inflate(R.layout.update_device_id, container, false);
		if (!AppConfig2.isTablet) {
			AutoPayCreditCardFragment.autoPayEnabled = false;
			AutoPayEcheckFragment.fetchOnStart = false;
		}
		this.initViews();
		this.loadDeviceName();
		this.showDeviceInfo();
		this.bindListeners();
		return this.rootView;
	}
	
	
	/**
	 * Falls back to rootView while the framework's view is still null, which lets initViews run
	 * inside onCreateView.
	 */
	@Override
	public View getView() {
		final View view = super.getView();
		if (view == null) {
			return this.rootView;
		}
		return view;
	}
	
	
	/**
	 * On tablets the dialog window is sized from two dimension resources. This is done after
	 * super.onStart, once the dialog exists. Phones keep the default size.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (AppConfig2.isTablet) {
			final int dialogWidth = this.getResources().getDimensionPixelSize(R.dimen.reg_device_lay_width);
			final int dialogHeight = this.getResources().getDimensionPixelSize(R.dimen.reg_device_lay_height);
			this.getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
		}
	}
}
