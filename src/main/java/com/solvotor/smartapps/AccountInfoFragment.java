/*
 * Shows the details of the account at selectedPosition in dataCache: service, status, due date,
 * past-due amount and balance, plus payment, past-due, PPM, alert and outage-map controls and a
 * tab host that holds an account list and, when allowed, an invoice list. onCreateView runs a
 * fixed sequence: initViews writes a notification temp file and finds the views,
 * prepareDeviceStatus may start a GetDeviceStatus SOAP request, updateButtonVisibility shows or
 * hides controls from appState flags and item fields and then builds the tabs, bindAccountDetails
 * fills in the text, and bindClickListeners attaches the handlers. Each handler object is given
 * this fragment when it is created. All of this runs before onCreateView returns, which is why
 * getView falls back to rootView.
 */
package com.solvotor.smartapps;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.account.MessageCallback;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.PaymentActions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * This fragment shows Account Details
 */
public class AccountInfoFragment extends BaseFragment {
	/**
	 * hardwareKey is set in prepareDeviceStatus; registrationXml is the device-status text that
	 * updateNotifyState searches for registration tags.
	 */
	String tabTitle, hardwareKey, registrationXml;
	Dialog dialog;
	Handler handler;
	PaymentActions serviceHelper;
	WebView webView;
	private Button notifyHelpButton, singlePayButton, pastDueInfoButton,
			ppmInfoButton, outageMapButton;

	CheckBox enableNotifyCheckBox;
	Button customizeAlertsButton;
	private LinearLayout outageLayout;
	private RelativeLayout notificationLayout, pastDueLayout;
	TabHost tabHost;
	private AppUtils dataManager;
	private Bundle argsBundle;
	/**
	 * Resource IDs chosen in setupTabs and applied to tab child 0 (selected) and child 1
	 * (unselected) there and in showTabFragment.
	 */
	private int selectedTabBackground, unselectedTabBackground;
	private View rootView;
	private TextView serviceText, statusText, dueDateText, pastDueText,
			balanceText;
	private final int accountsTabIndex = 0, invoicesTabIndex = 1;
	private final String accountsTabName = "Accounts",
			invoicesTabName = "Invoices";

	/**
	 * Each listener below is created with this fragment, so none of them may run before the
	 * fragment exists.
	 */
	private OnTabChangeListener tabChangeListener = new TabSelectionListener(
			this);
	private View.OnClickListener singlePayListener = new PaymentClickListener3(
			this), pastDueInfoListener = new ActionClickListener(this),
			notifyHelpListener = new PushInfoClickListener(this),
			ppmInfoListener = new InvoiceDialogClickListener(this),
			customizeAlertsListener = new AlertsClickListener(this),
			enableNotifyListener = new DeviceToggleListener(this);

	/**
	 * Receives the response of the GetDeviceStatus request started in requestDeviceStatus.
	 */
	private ResponseCallback deviceStatusCallback = new ServerCallbackListener(
			this);
	MessageCallback accountChangeListener = new FilePickedListener(this);
	ProgressDialog progressDialog = null;
	private View.OnClickListener outageMapListener = new OutagePopupClickListener(
			this);

	/**
	 * On tablets the indicator is the custom view from createTabView, whose label has id
	 * R.id.title; on phones it is the default text indicator, whose label is android.R.id.title.
	 * setupTabs looks the label up by the matching id.
	 */
	private TabSpec createTabSpec(String label, int order, int viewId) {
		final TabSpec spec = tabHost.newTabSpec(label);

		if (preferences.isTablet())
			spec.setIndicator(createTabView(label));
		else
			spec.setIndicator(label);

		spec.setContent(viewId);
		return spec;
	}

	private void bindClickListeners() {
		pastDueInfoButton.setOnClickListener(pastDueInfoListener);
		ppmInfoButton.setOnClickListener(ppmInfoListener);
		outageMapButton.setOnClickListener(outageMapListener);
		enableNotifyCheckBox.setOnClickListener(enableNotifyListener);
		customizeAlertsButton.setOnClickListener(customizeAlertsListener);
		notifyHelpButton.setOnClickListener(notifyHelpListener);
		singlePayButton.setOnClickListener(singlePayListener);
	}

	/**
	 * Reads the selected item's fields and the appState flags; the text amounts are parsed after
	 * their commas are removed, so "1,200.00" becomes 1200.0.
	 */
	private void updateButtonVisibility() {
		// The past-due row is hidden when the feature is off, the amount is zero or negative, or
		// the status contains "PPM"; this method only hides it, so otherwise it keeps the
		// visibility set by the layout.
		if (appState.getPastDueEnabled() == 0
				|| Double.parseDouble(dataCache.getItems().get(selectedPosition).getUrl()
						.replace(",", "")) <= 0
				|| dataCache.getItems().get(selectedPosition).getSubtitle().contains("PPM"))
			pastDueLayout.setVisibility(View.GONE);
		// The PPM info button needs a language value of 1, a non-blank source and region, and a
		// source amount above zero; for example a source of "0.00" hides it.
		if (dataCache.getItems().get(selectedPosition).getLanguage() != null
				&& Integer.parseInt(dataCache.getItems().get(selectedPosition).getLanguage()) == 1
				&& dataCache.getItems().get(selectedPosition).getSource() != null
				&& !dataCache.getItems().get(selectedPosition).getSource().trim().equals("")
				&& dataCache.getItems().get(selectedPosition).getRegion() != null
				&& !dataCache.getItems().get(selectedPosition).getRegion().trim().equals("")
				&& Double.parseDouble(dataCache.getItems().get(selectedPosition)
						.getSource().replace(",", "")) > 0.0)
			ppmInfoButton.setVisibility(View.VISIBLE);
		else
			ppmInfoButton.setVisibility(View.GONE);
		// Alert controls appear only for an account that is neither inactive nor a previous
		// account, and only when both alert flags are on.
		if (dataCache.getItems().get(selectedPosition).getSubtitle().contains("INACTIVE")
				|| appState.getAlerts() == 0
				|| dataCache.getItems().get(selectedPosition).getSubtitle()
						.contains("PREVIOUS ACCOUNT") || appState.getAlertsEnabled() == 0) {
			customizeAlertsButton.setVisibility(View.GONE);
			notificationLayout.setVisibility(View.GONE);
		} else {
			customizeAlertsButton.setVisibility(View.VISIBLE);
			notificationLayout.setVisibility(View.VISIBLE);
		}
		// A position value of 1 disables single payment; nothing here re-enables the button.
		if (dataCache.getItems().get(selectedPosition).getPosition() == 1)
			singlePayButton.setEnabled(false);
		if (dataCache.getItems().get(selectedPosition).isFeatured()) {
			outageLayout.setVisibility(View.VISIBLE);
			// A NullPointerException while reading the outage settings is treated the same as the
			// viewer being off.
			try {
				if (this.appState.getOutageViewerEnabled() == 1
						&& this.appState.getOutageViewerUrl() != null)
					this.outageMapButton.setVisibility(View.VISIBLE);
				else
					this.outageMapButton.setVisibility(View.GONE);
			} catch (NullPointerException e) {
				this.outageMapButton.setVisibility(View.GONE);
			}
		} else {
			outageLayout.setVisibility(View.GONE);
		}

		// Tabs are built last, after the visibility rules have been applied.
		setupTabs();
	}

	/**
	 * Re-applies registrationXml to the notification checkbox and alert button.
	 */
	final void refreshRegistrationState() {
		updateNotifyState();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setupTabs() {
		boolean isAccounts;
		try {

			// The invoice tab is offered only when the invoice parameter is 1 and the item's
			// offset is 1; in every other case only the accounts tab is visible.
			if (appState.getInvoiceParam() == 1
					&& dataCache.getItems().get(selectedPosition).getOffset() == 1) {
				isAccounts = false;
				selectedTabBackground = R.color.tab_selected;
				unselectedTabBackground = R.color.tab_unselected;
			} else {
				// Only the accounts tab is shown
				isAccounts = true;

				if (preferences.isTablet())
					selectedTabBackground = R.drawable.button;
				else
					selectedTabBackground = R.drawable.bannerxml;

				unselectedTabBackground = R.color.tab_selected;
			}

			// setup must be called before tabs are added because the tab host was found by id
			// rather than used through a TabActivity.
			tabHost.setup();
			TabSpec accountsTab = createTabSpec(accountsTabName,
					invoicesTabIndex, R.id.tab1);

			tabHost.addTab(accountsTab);
			TabSpec invoiceTab = createTabSpec(invoicesTabName,
					invoicesTabIndex + 1, R.id.tab2);
			tabHost.addTab(invoiceTab);

			tabHost.getTabWidget().setBackgroundResource(R.color.transparent);

			TextView tabText1 = null, tabText2 = null;

			if (preferences.isTablet()) {
				tabText1 = (TextView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(R.id.title);
				tabText2 = (TextView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(R.id.title);
			} else {
				// On phones each tab is fixed at 25 dp, converted to pixels for the screen; at a
				// density of 2.0 this gives 50 px.
				int HEIGHT = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 25f, getResources()
								.getDisplayMetrics());
				tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = HEIGHT;
				tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = HEIGHT;
				tabText1 = (TextView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(android.R.id.title);
				tabText2 = (TextView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(android.R.id.title);
			}

			// Both labels need the platform's TextView.setAllCaps, which is the reason for the
			// TargetApi annotation.
			tabText1.setAllCaps(false);
			tabText2.setAllCaps(false);

			// With a single tab, its label is left-aligned and spans the full width.
			if (isAccounts) {
				tabText1.setGravity(Gravity.LEFT);
				tabText1.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			}

			tabHost.getTabWidget().getChildAt(0)
					.setBackgroundResource(selectedTabBackground);
			tabHost.getTabWidget().getChildAt(1)
					.setBackgroundResource(unselectedTabBackground);

			if (isAccounts) {
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundResource(selectedTabBackground);
				tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
			} else {
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundResource(selectedTabBackground);
				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundResource(unselectedTabBackground);
			}

			tabHost.setOnTabChangedListener(tabChangeListener);
			// Selecting tab 0 may fire tabChangeListener, so the backgrounds are set again
			// afterwards and the accounts list is placed explicitly.
			tabHost.setCurrentTab(0);

			tabHost.getTabWidget()
					.getChildAt(1)
					.setBackgroundResource(unselectedTabBackground);
			tabHost.getTabWidget().getChildAt(0)
					.setBackgroundResource(selectedTabBackground);
			showTabFragment(accountsTabName, R.id.tab1);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Builds the SOAP parameters: the member separator with its hyphens removed (for example
	 * "12-34" becomes "1234") and the device's android_id. The task shows a "Please wait..."
	 * progress dialog and sends its result to deviceStatusCallback.
	 */
	private void requestDeviceStatus() {
		String save_device_ID = android.provider.Settings.System.getString(getActivity()
				.getContentResolver(), "android_id");
		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put("membersep", memberSeparator.replace("-", ""));
		paramList.put("hardwareid", save_device_ID);

		SoapRequestTask task = new SoapRequestTask(getActivity(), deviceStatusCallback,
				"GetDeviceStatus", paramList, "Account Info",
				"Please wait...", true);
		task.execute();
	}

	/**
	 * Total amount due
	 */
	final double sumPayableAmounts() {
		int j = dataCache.getItems().size();
		double total = 0.0D;
		// The loop has no condition of its own; it returns the total once i reaches the item count
		// read at the start, and returns 0.0 for an empty list.
		for (int i = 0;; i++) {
			if (i >= j)
				return total;
			if ((dataCache.getItems().get(i).getUrl().contains("-"))
					|| (Double.parseDouble(dataCache.getItems().get(i).getUrl()
							.replace(",", "")) <= 0)
					|| dataCache.getItems().get(i).getSubtitle().contains("PPM"))
				continue;
			total += Double.parseDouble(dataCache.getItems().get(i).getUrl()
					.replace(",", ""));
		}
	}

	/**
	 * The checkbox is ticked and customising is enabled only when the XML contains both the
	 * registered "Yes" tag and the enabled "1" tag. An empty string or a missing tag clears both
	 * controls.
	 */
	private void updateNotifyState() {
		try {
			if (registrationXml.length() > 0) {
				if ((registrationXml
						.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>"))
						&& (registrationXml.contains("<IsEnabled>1</IsEnabled>"))) {
					enableNotifyCheckBox.setChecked(true);
					customizeAlertsButton.setEnabled(true);
				} else {
					customizeAlertsButton.setEnabled(false);
					enableNotifyCheckBox.setChecked(false);
				}
			} else {
				customizeAlertsButton.setEnabled(false);
				enableNotifyCheckBox.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the tablet tab indicator and pads it by ten_dip horizontally and five_dip
	 * vertically.
	 */
	private View createTabView(final String text) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_bg, null);
		int l = (int) getResources().getDimension(R.dimen.ten_dip);
		int t = (int) getResources().getDimension(R.dimen.five_dip);
		view.setPadding(l, t, l, t);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(text);
		return view;
	}

	private void initViews() {
		// Writes the decrypted AppConfig2.notificationData to "<notification string>_temp.txt" in
		// the app's files directory, or writes an empty file when there is no data. The writer is
		// closed in finally, and any failure is printed without stopping the view lookups below.
		try {
			String filePath = getActivity().getFilesDir()
					+ "/"
					+ getString(R.string.notification)
					+ "_temp.txt";
			File file = new File(filePath);
			FileOutputStream mFOut = new FileOutputStream(file);
			OutputStreamWriter mOut = new OutputStreamWriter(mFOut);
			try {
				if (AppConfig2.notificationData != null)
					mOut.write(ResponseParser.decrypt(AppConfig2.notificationData));
				else
					mOut.write("");
			} finally {
				mOut.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The arguments are kept so that showTabFragment can pass them on to whichever list
		// fragment it creates.
		argsBundle = getArguments();
		dataManager = new AppUtils();
		serviceHelper = new PaymentActions(getActivity());

		// Phones show the header title and the account id here; tablets leave these views
		// untouched.
		if (!preferences.isTablet()) {
			((TextView) getView().findViewById(R.id.accountname))
					.setText("Account Info");
			((TextView) getView().findViewById(R.id.accountno))
					.setText(dataCache.getItems().get(selectedPosition)
							.getId());
		}

		serviceText = (TextView) getView().findViewById(R.id.service);
		statusText = (TextView) getView().findViewById(R.id.status);
		dueDateText = (TextView) getView().findViewById(R.id.duedate);

		pastDueText = (TextView) getView().findViewById(R.id.pastdue);
		balanceText = (TextView) getView().findViewById(R.id.balance);

		pastDueInfoButton = (Button) getView()
				.findViewById(R.id.pastDueInfo);
		ppmInfoButton = (Button) getView().findViewById(R.id.ppmInfo);
		notifyHelpButton = (Button) getView().findViewById(R.id.notifyHelp);
		singlePayButton = (Button) getView().findViewById(R.id.singlePay);
		customizeAlertsButton = (Button) getView().findViewById(
				R.id.customizeAlerts);
		outageMapButton = (Button) getView().findViewById(
				R.id.outageMap);
		enableNotifyCheckBox = (CheckBox) getView().findViewById(
				R.id.enableNotify);
		outageLayout = (LinearLayout) getView().findViewById(R.id.outageLay);
		notificationLayout = (RelativeLayout) getView().findViewById(
				R.id.notification_lay);
		pastDueLayout = (RelativeLayout) getView()
				.findViewById(R.id.pastdue_lay);
		// The tab host must use the platform id android.R.id.tabhost, which TabHost.setup relies
		// on.
		tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
	}

	/**
	 * Static helper that shows a message dialog on the given fragment through showMessageDialog.
	 */
	static void access$900(AccountInfoFragment fragment, String message) {
		fragment.showMessageDialog(message);
	}

	private void bindAccountDetails() {
		// Clears the shared payment flags and stores the member separator as the session token
		// before any payment screen is opened from here.
		AppConfig2.hasAutoPay = false;
		AppConfig2.hasOneTimePay = false;
		AppConfig2.sessionToken = memberSeparator;
		if (!preferences.isTablet()) {
			AutoPayCreditCardFragment.autoPayEnabled = false;
			AutoPayEcheckFragment.fetchOnStart = false;
		}

		// The outage-map label is underlined across its whole length.
		SpannableString content = new SpannableString("View Outage Map");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		outageMapButton.setText(content);
		serviceText.setText(dataCache.getItems().get(selectedPosition).getDate());

		statusText.setText(dataCache.getItems().get(selectedPosition).getSubtitle());

		// The due date is set only when present; otherwise the text from the layout stays.
		if (dataCache.getItems().get(selectedPosition).getImageUrl() != null)
			dueDateText.setText(dataCache.getItems().get(selectedPosition).getImageUrl());
		pastDueText.setText(dataCache.getItems().get(selectedPosition).getUrl());
		balanceText.setText(dataCache.getItems().get(selectedPosition).getLink());
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps; its only button is OK, which is
	 * handled by ConfirmDialogListener.
	 */
	void showMessageDialog(String description) {
		android.app.AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		alert.setMessage(description);
		android.content.DialogInterface.OnClickListener onlyOkayListener = new ConfirmDialogListener(
				this);
		alert.setNeutralButton("OK", onlyOkayListener);
		alert.show();
	}

	/**
	 * The android_id is always added to params, but the device-status request is sent only when
	 * both alert flags are on and the account is neither inactive nor a previous account;
	 * otherwise nothing is requested.
	 */
	private void prepareDeviceStatus() {
		hardwareKey = hostInfo.getProfileName();
		String android_id = android.provider.Settings.System.getString(getActivity()
				.getContentResolver(), "android_id");
		params.put("hrdwrId", android_id);
		if (appState.getAlerts() == 0
				|| appState.getAlertsEnabled() == 0
				|| dataCache.getItems().get(selectedPosition).getSubtitle()
						.contains("INACTIVE")
				|| dataCache.getItems().get(selectedPosition).getSubtitle()
						.contains("PREVIOUS ACCOUNT"));
		else
			requestDeviceStatus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These shared values are set before super.onCreateView, which runs after them.
		parentFragment = this;
		tag = "Account Info";
		AppConfig2.screenIndex = 3;
		super.onCreateView(inflater, container, savedInstanceState);

		// rootView must be assigned before initViews, because getView returns it until the
		// framework attaches the view.
		rootView = inflater.inflate(R.layout.account_info, container, false);

		initViews();
		// Runs before updateButtonVisibility, so the request is started before the controls and
		// tabs are configured.
		prepareDeviceStatus();
		updateButtonVisibility();
		bindAccountDetails();
		// Listeners are attached last, because the buttons exist only after initViews has found
		// them.
		bindClickListeners();
		return rootView;
	}

	/**
	 * Shows the accounts or invoices list in the given tab container
	 * 
	 * @param fragmentId
	 */
	void showTabFragment(String fragmentId, int tabContentId) {
		// Uses the child fragment manager so that the list fragment lives inside this fragment's
		// tab content.
		android.support.v4.app.FragmentManager f = getChildFragmentManager();
		android.support.v4.app.Fragment frg = null;
		try {
			// The accounts tab name selects AccountListFragment2; any other name selects
			// InvoiceListFragment. Either one replaces the content of tabContentId under the tag
			// fragmentId and receives argsBundle.
			if (fragmentId.equals(accountsTabName)) {
				tabHost.getTabWidget()
						.getChildAt(1)
						.setBackgroundResource(unselectedTabBackground);
				tabHost.getTabWidget().getChildAt(0)
						.setBackgroundResource(selectedTabBackground);

				frg = new AccountListFragment2();
				frg.setArguments(argsBundle);
				f.beginTransaction().replace(tabContentId, frg, fragmentId)
						.commit();
			} else {
				tabHost.getTabWidget()
						.getChildAt(0)
						.setBackgroundResource(unselectedTabBackground);
				tabHost.getTabWidget().getChildAt(1)
						.setBackgroundResource(selectedTabBackground);

				frg = new InvoiceListFragment();
				frg.setArguments(argsBundle);
				f.beginTransaction().replace(tabContentId, frg, fragmentId)
						.commit();
			}

		} catch (Exception e) {

		}

		// On phones both default tab labels get the same light grey, whichever tab is selected.
		if (!preferences.isTablet()) {
			TextView tv1 = null, tv2 = null;
			tv1 = (TextView) tabHost.getTabWidget().getChildAt(0)
					.findViewById(android.R.id.title);
			tv2 = (TextView) tabHost.getTabWidget().getChildAt(1)
					.findViewById(android.R.id.title);
			tv1.setTextColor(Color.parseColor("#E1E4E2"));
			tv2.setTextColor(Color.parseColor("#E1E4E2"));
		}
	}

	/**
	 * The base getView returns null until onCreateView returns, so lookups made during creation
	 * use the inflated rootView instead.
	 */
	@Override
	public View getView() {
		View v = super.getView();
		if (v == null)
			v = rootView;
		return v;
	}

}
