/*
 * Shows the settings list screen and keeps the account data it was opened with. onCreateView
 * copies the argument strings into fields and into a HashMap of extras, reads preferences, then
 * binds the list to SettingsListAdapter and SettingsItemClickListener. The item listener and
 * LoadCompleteCallback share this fragment's userIdSelected flag to decide which screen follows a
 * maintenance check.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.tasks.ProceedCallback;

import java.util.HashMap;

public class SettingsFragment extends BaseFragment {
	public String memberId;
	SharedPreferences preferences;
	Bundle arguments;
	ListView settingsList;
	TextView settingsListItem;
	ImageView settingsIcon;
	Intent settingsIntent;
	HashMap extras;
	int position;
	String settingsTitle;
	String metricsData;
	String profileData;
	String eBillData;
	public String alertsData = null;
	String accountInfo;
	boolean loaded = false;
	boolean updated = false;
	boolean refreshed = false;
	boolean changed = false;
	String mbrSeparator = null;
	String viewMyBillData = null;
	String paymentHistoryData = null;
	private View rootView;
	boolean actionPending = false;
	/**
	 * Set by the user-ID list row and cleared by LoadCompleteCallback after it opens the user-ID
	 * screen.
	 */
	boolean userIdSelected = false;
	private AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);
	/**
	 * Passed to each MaintenanceCheckTask started from the list.
	 */
	ProceedCallback loadCallback = new LoadCompleteCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		arguments = getArguments();
		rootView = inflater
				.inflate(R.layout.set, container, false);

		try {
			// Installs a handler on the thread running onCreateView that passes uncaught
			// exceptions to the thread's group; a SecurityException just skips the install.
			Thread.currentThread().setUncaughtExceptionHandler(new UncaughtHandler(this));
		} catch (SecurityException ex) {
		}
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;
		if (arguments != null) {
			paymentHistoryData = arguments.getString("PaymentHistory");
			viewMyBillData = arguments.getString("viewmybill");

			mbrSeparator = arguments.getString("mbrsep");
			// getInt returns 0 when no position was passed.
			position = arguments.getInt("position");
			accountInfo = arguments.getString("AccountInfo");
			alertsData = arguments.getString("Alerts");
			metricsData = arguments.getString("metrDtsData");
			profileData = arguments.getString("actPrflData");
			eBillData = arguments.getString("eBillData");
		}
		// Whatever token came in the arguments is replaced by the current session token.
		mbrSeparator = AppConfig2.sessionToken;

		extras = new HashMap();
		extras.put("mbrsep", mbrSeparator);
		extras.put("position", position);
		extras.put("Alerts", alertsData);
		extras.put("metrDtsData", metricsData);
		extras.put("viewmybill", viewMyBillData);
		extras.put("PaymentHistory", paymentHistoryData);
		extras.put("actPrflData", profileData);
		extras.put("eBillData", eBillData);

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		memberId = AppPreferences.getInstance(getActivity()).getPrefLocations();

		// getView() is called before this method returns, so these lookups rely on the override
		// below returning rootView.
		settingsList = (ListView) getView().findViewById(R.id.setsList);
		settingsListItem = (TextView) getView().findViewById(R.id.setsListItem);
		settingsList.setAdapter(new SettingsListAdapter(this));
		settingsList.setTextFilterEnabled(true);
		settingsIntent = new Intent(getActivity(), AccountListFragment.class);
		settingsTitle = AppPreferences.getInstance(getActivity()).getProfileName();
		settingsList.setOnItemClickListener(itemClickListener);

		return rootView;
	}

	@Override
	public View getView() {
		View fragView = super.getView();
		return fragView == null ? rootView : fragView;
	}

}
