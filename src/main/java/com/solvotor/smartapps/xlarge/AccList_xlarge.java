package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.dashboard.AccountRowAdapter;
import com.solvotor.smartapps.data.ContentItem;
import com.solvotor.smartapps.ui.AccountMenuListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tablet account list, the twin of AccountListFragment. AccListLoadTask reloads the accounts; a
 * row tap opens AccountInfo_xlarge through AccountRowAdapter. The "show all" box switches between
 * every account and the filtered list.
 */
public class AccList_xlarge extends CountTimer {

	/**
	 * Static, so AccountRowAdapter can read the box of the screen created or resumed last.
	 */
	public static CheckBox showAllBox;

	TextView accountNoView;
	RecyclerView accountList;
	AccountRowAdapter adapter;

	ProgressDialog progressDialog;
	Dialog outageDialog;
	WebView outageWebView;
	Button signOutButton4;
	Handler handler;

	/**
	 * Set when the outage alert should be shown once this screen is visible again.
	 */
	boolean outagePending = false;
	/**
	 * True until the first load has refreshed the list; AccListLoadTask loads only while it is set.
	 */
	boolean initialized = true;
	boolean busy = false;
	boolean loaded = false;
	boolean reloadNeeded = false;
	String pendingMessage;

	HashMap requestParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountlist);
		activity = this;

		AppConfig2.screenIndex = 2;
		AppConfig2.profileDirty = true;
		try {
			Thread.currentThread().setUncaughtExceptionHandler(new AccListExceptionHandler(this));
		} catch (SecurityException e) {
		}

		accountNoView = (TextView) findViewById(R.id.accountno);
		accountList = (RecyclerView) findViewById(R.id.myListView);
		showAllBox = (CheckBox) findViewById(R.id.showAll);

		// Splash sets notificationsOn to false at startup.
		showAllBox.setChecked(AppConfig2.notificationsOn);
		// A guest has no account list to filter.
		if (configManager.getCategory() == null)
			showAllBox.setVisibility(View.GONE);
		showAllBox.setOnClickListener(new AccListClickListener(this));
		// Sign-out goes to Splash through the side menu's listener, as on the account screens.
		signOutButton4 = (Button) findViewById(R.id.signout);
		signOutButton4.setOnClickListener(new AccountMenuListener(this, intentExtras));

		accountList.setLayoutManager(new LinearLayoutManager(this));

		requestParams = new HashMap();
		requestParams.put("mbrsep", null);
		// Started last so that the results arrive at a list that already has its layout manager.
		new AccListLoadTask(this, this, requestParams).execute();
	}

	/**
	 * Shows every account of the last load, as the unchecked filter may have removed some.
	 */
	void resetAccounts() {
		configManager.setItems(configManager.getHistory());
		refreshView();
	}

	/**
	 * Keeps only accounts that are ACTIVE, ACTIVE PPM, or have a nonzero balance. One account, or a
	 * list the filter would leave unchanged or empty, is shown whole and the box is hidden.
	 */
	void filterAccounts() {
		ArrayList<ContentItem> accounts = configManager.getHistory();
		ArrayList<ContentItem> kept = new ArrayList<ContentItem>();
		for (int i = 0; i < accounts.size(); i++) {
			// The subtitle holds the status and the link holds the balance text.
			String status = accounts.get(i).getSubtitle().trim();
			if (status.equals("ACTIVE") || status.equals("ACTIVE PPM")) {
				kept.add(accounts.get(i));
			} else if (Double.parseDouble(accounts.get(i).getLink().replace(",", "").trim()) != 0.0) {
				kept.add(accounts.get(i));
			}
		}
		if (accounts.size() == 1 || kept.size() == accounts.size() || kept.isEmpty()) {
			showAllBox.setVisibility(View.GONE);
			configManager.setItems(accounts);
		} else {
			configManager.setItems(kept);
		}
		refreshView();
	}

	/**
	 * Rebuilds the list from the current accounts. After the first load it also runs the one-time
	 * post-login notice, or the outage alert when there is no notice.
	 */
	void refreshView() {
		accountNoView.setText(configManager.getCategory());
		adapter = new AccountRowAdapter(this, configManager);
		// Single mode allows only one swiped-open row at a time.
		adapter.setMode(Attributes.Mode.Single);
		accountList.setAdapter(adapter);

		// forceRefresh is set at login and consumed once.
		if (AppConfig2.forceRefresh) {
			if (sessionManager.getPostLoginEnabled() == 1)
				showNoticeDialog();
			else
				showOutageAlert();
			AppConfig2.forceRefresh = false;
		}
	}

	/**
	 * The post-login notice. "OkCancel" gives OK (opens the link) and Cancel, "Ok" a single OK;
	 * each button then goes on to the outage alert.
	 */
	void showNoticeDialog() {
		try {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(getString(R.string.app_name));
			alertBuilder.setMessage(sessionManager.getPostLoginMessage().toString());
			alertBuilder.setCancelable(false);
			if (sessionManager.getPostLoginButton().toString().equalsIgnoreCase("OkCancel")) {
				alertBuilder.setNeutralButton("OK", new OpenLinkListener(this));
				alertBuilder.setNegativeButton("Cancel", new AccListClickListener2(this));
			} else if (sessionManager.getPostLoginButton().toString().equalsIgnoreCase("Ok")) {
				alertBuilder.setNegativeButton("OK", new AccListConfirmClickListener(this));
			}
			alertBuilder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists the accounts with a reported outage. OK opens the outage map popup when the map is
	 * enabled. Shown at most once per login (autoSync).
	 */
	void showOutageAlert() {
		try {
			if (AppConfig2.autoSync) {
				StringBuffer acctlist = new StringBuffer();
				boolean hasOutage = false;
				for (int i = 0; i < configManager.getItems().size(); i++) {
					if (configManager.getItems().get(i).isFeatured()) {
						acctlist.append(configManager.getItems().get(i).getId() + ", ");
						hasOutage = true;
					}
				}
				String accountList = acctlist.toString().trim();
				if (accountList.length() > 0) {
					// "A, B," loses its last comma, giving "A, B".
					accountList = accountList.substring(0, accountList.length() - 1);
				}
				if (hasOutage) {
					AlertDialog.Builder outages = new AlertDialog.Builder(this);
					outages.setTitle("Outage has been reported for these account(s):");
					outages.setCancelable(false);
					if (sessionManager.getOutageViewerEnabled() == 1 && sessionManager.getOutageViewerUrl() != null) {
						outages.setMessage(accountList + ".\nPlease click OK to view outage map.");
						outages.setPositiveButton("OK", new AccListOutagePopupListener(this));
						outages.setNeutralButton("Cancel", new DialogNoOpListener(this));
					} else {
						outages.setMessage(accountList + ".");
						outages.setPositiveButton("OK", new DialogNoOpListener(this));
					}
					outages.show();
				}
				AppConfig2.autoSync = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The outage map address with the locations of the accounts that report an outage, joined
	 * with commas. With no such account it is the plain map address.
	 */
	String buildOutageUrl() {
		String mapUrl = sessionManager.getOutageViewerUrl();
		StringBuffer locations = new StringBuffer();
		if (mapUrl.toLowerCase().contains("?"))
			locations.append(mapUrl + "&" + "locations=");
		else
			locations.append(mapUrl + "?" + "locations=");
		int featureAcctCount = 0;
		for (int i = 0; i < configManager.getItems().size(); i++) {
			if (configManager.getItems().get(i).isFeatured()) {
				if (featureAcctCount > 0)
					locations.append(",");
				locations.append(configManager.getItems().get(i).getCategory());
				featureAcctCount++;
			}
		}
		if (featureAcctCount == 0)
			return mapUrl;
		return locations.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		showAllBox = (CheckBox) findViewById(R.id.showAll);
		// Shows an alert that was deferred while the link was open.
		if (outagePending) {
			showOutageAlert();
			outagePending = false;
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (showAllBox == findViewById(R.id.showAll)) {
			showAllBox = null;
		}
	}
}
