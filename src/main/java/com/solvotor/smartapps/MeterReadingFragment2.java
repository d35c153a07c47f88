/*
 * Shows the confirmation of a meter reading. The account number, read date and reading arrive as
 * fragment arguments and are written into the meterread_conf layout, and the Return button hands
 * control to ReturnClickListener, which goes back to the account info screen. onCreateView does
 * all the setup and looks views up through the overridden getView, which returns the stored
 * rootView while the fragment's own view is still unset. onCreate sets pan mode for the soft
 * keyboard and hides the action bar.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvotor.smartapps.ui.DialogHelper;

import java.util.HashMap;

public class MeterReadingFragment2 extends Fragment {

	String accountNo;
	String accountInfo;
	int position;
	String meterConfDetails;
	String readDate;
	String meterNo;
	String meterReading;
	HashMap params;

	TextView accountNoValue;
	TextView readDateValue;
	TextView readingValue;

	Button returnButton;

	DialogHelper messageDialog;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before any lookup, because getView() falls back to this field until
		// onCreateView returns, and every findViewById below depends on it.
		rootView = inflater.inflate(R.layout.meterread_conf, container, false);
		try {
			// Installed on the calling thread. The handler forwards each uncaught exception to the
			// thread's group, and a SecurityException from installing it is ignored.
			Thread.currentThread().setUncaughtExceptionHandler(
					new MeterReadingExceptionHandler(this));

		} catch (SecurityException se) {
		}
		AppConfig2.profileDirty = false;
		AppConfig2.screenIndex = 10;

		Bundle arguments = this.getArguments();
		if (arguments != null) {
			accountNo = arguments.getString("mbrsep");
			position = arguments.getInt("position");
			accountInfo = arguments.getString("AccountInfo");
			meterConfDetails = arguments.getString("mtrConfDtls");
			readDate = arguments.getString("readDt");
			meterNo = arguments.getString("mtrNo");
			meterReading = arguments.getString("mtrReading");
		}

		// Raw map of the account arguments plus the hrdwrId added below; position is boxed to an
		// Integer.
		params = new HashMap();
		params.put("mbrsep", accountNo);
		params.put("position", position);
		params.put("AccountInfo", accountInfo);

		messageDialog = new DialogHelper();
		AppConfig2.profileDirty = false;
		AppConfig2.screenIndex = 10;
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;

		TextView titleView = (TextView) getView().findViewById(
				R.id.accountname);
		titleView.setText("Meter Reading");
		float scale = getResources().getDisplayMetrics().density;

		TextView accountNoView = (TextView) getView().findViewById(
				R.id.accountno);
		accountNoView.setText(accountNo);
		String hardwareId = Settings.System.getString(this.getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		params.put("hrdwrId", hardwareId);
		accountNoValue = (TextView) getView().findViewById(
				R.id.acctNoVal);
		readDateValue = (TextView) getView().findViewById(
				R.id.mtrReadDtVal);
		readingValue = (TextView) getView().findViewById(
				R.id.mtrRdngVal);

		returnButton = (Button) getView().findViewById(R.id.returnBtn);
		returnButton.setOnClickListener(new ReturnClickListener(this));

		// Parsing the reading as a long drops leading zeros, so "000452" shows as "452". A null or
		// non-numeric reading throws and leaves that view with its layout text, while the account
		// and date, set first, stay filled.
		try {
			accountNoValue.setText(accountNo);
			readDateValue.setText(readDate);
			readingValue.setText(new StringBuffer().append(
					Long.parseLong(meterReading)).toString());
		} catch (Exception err) {
		}

		return rootView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode shifts the window to keep the focused field visible when the keyboard opens,
		// instead of resizing it.
		this.getActivity()
				.getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			// The action bar is hidden only when osVersion is above 3. Any exception from this
			// is ignored so the screen still opens.
			if (AppConfig2.osVersion > 3) {
				this.getActivity().getActionBar().hide();
			}

		} catch (Exception e) {
		}

	}

	// falls back to the inflated layout before the view is attached
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null) {
			view = rootView;
		}

		return view;
	}

}
