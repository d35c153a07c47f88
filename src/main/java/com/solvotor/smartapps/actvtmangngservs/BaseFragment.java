package com.solvotor.smartapps.actvtmangngservs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.DeviceInfo;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Base for screen fragments. Installs a crash reporter, copies the arguments into params, and
 * derives the user id and offline mode from stored preferences.
 */
public class BaseFragment extends android.support.v4.app.Fragment {
	public AppConfig appState;
	public DeviceInfo preferences;
	public AppPreferences hostInfo;
	public SearchState dataCache;

	protected android.support.v4.app.Fragment parentFragment = null;
	protected String tag;

    public ActivityTracker activityTracker;
	public HashMap params;

	private String userKey;

	public int selectedPosition;
	public String memberSeparator = null;

	public DecimalFormat numberFormat;

	private Thread.UncaughtExceptionHandler crashHandler;
	private Thread.UncaughtExceptionHandler previousCrashHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        try {
            previousCrashHandler = Thread.currentThread().getUncaughtExceptionHandler();
            crashHandler = new ReportingCrashHandler(this);
            Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
        } catch (SecurityException e) {

        }
		// Reads the member separator and position from the arguments.
		params = new HashMap<String, Object>();

		// With no arguments, memberSeparator stays null and selectedPosition keeps its value (0
		// unless set before). A missing "position" key reads as 0. params always gets both keys.
		try {
			Bundle bundle = getArguments();

			if (bundle != null) {
				memberSeparator = bundle.getString("mbrsep");
				selectedPosition = bundle.getInt("position");
			}
			params.put("mbrsep", memberSeparator);
			params.put("position", selectedPosition);
		} catch (Exception e) {
		}

		// Checks offline mode and sets userId.
		userKey = hostInfo.getPrefLocations();

		// hostInfo is assigned in the one-argument override, which must already have run. A stored
		// value sets the user id and keeps the current offline mode; null forces offline mode on.
		if (userKey != null) {
			AppConfig2.userId = userKey;

			if (AppConfig2.offlineMode) {
				AppConfig2.offlineMode = true;
			} else {
				AppConfig2.offlineMode = false;
			}
		} else {
			AppConfig2.offlineMode = true;
		}

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onDestroyView() {
		if (crashHandler != null && Thread.currentThread().getUncaughtExceptionHandler() == crashHandler) {
			Thread.currentThread().setUncaughtExceptionHandler(previousCrashHandler);
		}
		crashHandler = null;
		previousCrashHandler = null;
		super.onDestroyView();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dataCache = SearchState.getInstance();
		appState = AppConfig.getInstance();
		hostInfo = AppPreferences.getInstance(getActivity());
		activityTracker = ActivityTracker.getInstance();
		preferences = DeviceInfo.getInstance();
		numberFormat = AppUtils.createAmountFormat();

		try { 
				// Same rule as the dialog base: hidden only on phones when osVersion is above
				// 3.0. Failures are ignored.
				if (AppConfig2.osVersion > 3.0 && !AppConfig2.isTablet) {
					getActivity().getActionBar().hide();
				}
		} catch (Exception E) { 
		} 
	}
}
