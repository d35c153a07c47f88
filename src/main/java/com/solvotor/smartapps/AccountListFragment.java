/*
 * Shows the accounts held in dataCache in a swipeable list and raises the outage and post-login
 * dialogs for them. onCreateView resets several AppConfig2 screen flags, decides offline mode from
 * the cached locations, binds the views and starts AccountsLoadTask with the request map.
 * filterAccounts and showSingleAccount reshape dataCache's item list and attach a fresh
 * AccountRowAdapter, while getPopupUrl and showOutageAlert read the featured items from that same
 * list. The show-all checkbox is held in a static field, so onDestroyView clears it only while it
 * still points at this fragment's own view.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.comnui.DividerItemDecoration;
import com.solvotor.smartapps.dashboard.AccountRowAdapter;
import com.solvotor.smartapps.data.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class AccountListFragment extends BaseFragment {
    private View rootView;
    /**
     * Static, so every instance shares it and it outlives this fragment's view until onDestroyView
     * clears it.
     */
    public static CheckBox showAllCheckBox;
    private TextView accountNoView;
    /**
     * When true, onResume shows the outage alert and then clears the flag.
     */
    public boolean outagePending = false;
    public Handler handler;
    public String accountNo;
    private AlertDialog.Builder alertBuilder;
    public Button closeButton;
    Dialog outageDialog;
    WebView outageWebView;
    /**
     * Left null in this class; it goes into requestParams under "mbrsep" as it is.
     */
    String[] memberSeparators = null;
    boolean loaded = false;
    boolean ready = false, hasOutage = false, checkedOne = false, filtered = false;
    boolean bound = false, restored = false;
    boolean hasMessage = false;
    String message;
    AccountRowAdapter adapter = null;
    /**
     * Set by filterAccounts and checkAllZero; when true the list is shown through
     * showSingleAccount instead of being filtered.
     */
    boolean singleAccount = false;
    private RecyclerView recyclerView = null;
    HashMap requestParams;
    static String[] accountIds = null;
    ProgressDialog progressDialog = null;
    private CompoundButton.OnCheckedChangeListener checkedListener = new AccountCheckedChangeListener(
            this);
    private AdapterView.OnItemClickListener itemClickListener = new AccountItemClickListener(
            this);
    String title;

    /**
     * Must run before restoreCheckState, setupList and bindListeners, which all use these fields.
     * It goes through getView, which falls back to rootView here because the fragment's view is
     * not yet set while onCreateView runs.
     */
    private void bindViews() {
        accountNoView = (TextView) getView().findViewById(R.id.accountno);
        recyclerView = (RecyclerView) getView().findViewById(R.id.myListView);
        showAllCheckBox = (CheckBox) getView().findViewById(R.id.showAll);
    }

    private void restoreCheckState() {
        // Runs before bindListeners, so restoring the saved state does not fire the checked-change
        // listener.
        showAllCheckBox.setChecked(AppConfig2.notificationsOn);
    }

    private void setupList() {
        if (dataCache.getCategory() == null)
            showAllCheckBox.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
    }

    private void bindListeners() {
        showAllCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Mirrors dataCache's category into both this fragment's and AcctListActvity's account-number
     * text. When AppConfig2.forceRefresh is set it shows one dialog: the post-login notice if that
     * is enabled, the outage alert otherwise. It then clears the flag, so the next call shows
     * nothing.
     */
    final void refreshAccount() {
        accountNoView.setText(dataCache.getCategory());
        AcctListActvity.acctNoText.setText(dataCache.getCategory());
        if (AppConfig2.forceRefresh) {
            if (appState.getPostLoginEnabled() == 1)
                showNoticeDialog();
            else
                showOutageAlert();
            AppConfig2.forceRefresh = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstance) {

        parentFragment = this;
        tag = "ACCOUNT_LIST";
        AppConfig2.screenIndex = 2;
        super.onCreateView(inflater, container, savedInstance);

        if (this.getActivity() != null) {
            try {
                // Clears the account number held by MainActivity; any exception from that is
                // ignored.
                MainActivity.accountNumber = null;
            } catch (Exception e) {
            }
        }

        rootView = inflater.inflate(R.layout.accountlist, container, false);
        AutoPayCreditCardFragment.autoPayEnabled = false;
        AutoPayEcheckFragment.fetchOnStart = false;
        AppConfig2.screenIndex = 2;
        AppConfig2.hasOneTimePay = false;
        AppConfig2.profileDirty = true;

        // A non-null value also becomes AppConfig2.userId below.
        accountNo = hostInfo.getPrefLocations();

        // No cached locations always means offline mode. Otherwise offlineMode keeps its current
        // value.
        if (accountNo != null) {
            AppConfig2.userId = accountNo;
            if (AppConfig2.offlineMode) {
                AppConfig2.offlineMode = true;
            } else {
                AppConfig2.offlineMode = false;
            }
        } else {
            AppConfig2.offlineMode = true;
        }

        requestParams = new HashMap();
        requestParams.put("mbrsep", memberSeparators);

        bound = true;
        bindViews();
        restoreCheckState();
        setupList();
        bindListeners();
        // set adapter and build list
        try {
            // Started only after the list and listeners are ready; a failure to start is only
            // logged, and the view is still returned.
            new AccountsLoadTask(this, this.getContext(), requestParams)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Chooses between the single-account view and a filtered list. With one item, or when
     * checkAllZero reports singleAccount, it defers to showSingleAccount, hides the checkbox and
     * stores the flag in dataCache. That stored flag is the value left by showSingleAccount's own
     * checkAllZero, which may differ. Otherwise it rebuilds the items, keeping every ACTIVE or
     * ACTIVE PPM account plus any other account with a nonzero balance, and sets a new adapter.
     */
    void filterAccounts() {
        ArrayList<ContentItem> inactiveAccounts = new ArrayList<ContentItem>();
        // Reset first, because checkAllZero leaves the flag untouched when the list is empty.
        singleAccount = false;
        if (dataCache.getItems().size() == 1) {
            singleAccount = true;
        } else {
            checkAllZero();
        }

        if (singleAccount) {

            showSingleAccount();
            showAllCheckBox.setVisibility(View.GONE);
            dataCache.setSingleAccount(singleAccount);
        } else {
            ArrayList<ContentItem> accounts = dataCache.getItems();
            // Parse all the accounts
            for (int i = 0; i < accounts.size(); i++) {
                String status = accounts.get(i).getSubtitle().trim();

                // Filter Active accounts
                if (status.equals("ACTIVE") || status.equals("ACTIVE PPM")) {
                    inactiveAccounts.add(accounts.get(i));
                } else {
                    double doueAmount = 0.0;
                    // A zero balance may come as "-.00" or ".00"
                    if (accounts.get(i).getLink().trim().equals("-.00")
                            || accounts.get(i).getLink().trim().equals(".00")) {
                        doueAmount = 0.0;
                    } else {
                        doueAmount = Double.parseDouble(accounts.get(i)
                                .getLink().replace(",", ""));
                    }
                    if (doueAmount != 0.0) {
                        inactiveAccounts.add(accounts.get(i));
                    }
                }
            }
            // The filtered list replaces dataCache's items, so later readers such as getPopupUrl
            // see only the kept accounts.
            dataCache.setItems(inactiveAccounts);
            setAdapter();
        }

    }

    /**
     * Sets singleAccount to true only when the list is uniform. The first loop yields true when
     * every item is active or has a nonzero balance. Failing that, the second loop yields true
     * when every item is inactive with a zero balance, and a mix gives false. Example: [ACTIVE
     * "0.00", CLOSED "5.00"] passes the first loop, while [ACTIVE "0.00", CLOSED "0.00"] fails
     * both and gives false. An empty list leaves the flag as it was.
     */
    void checkAllZero() {

        double dueAmount = 0.0;

        for (int i = 0; i < dataCache.getItems().size(); i++) {

            if (!(Double.parseDouble((dataCache.getItems().get(i).getLink()
                    .replace(",", "")).trim()) > 0.0)
                    && !(Double.parseDouble((dataCache.getItems().get(i)
                    .getLink().replace(",", "")).trim()) < 0.0)
                    && !dataCache.getItems().get(i).getSubtitle()
                    .equals("ACTIVE")
                    && !dataCache.getItems().get(i).getSubtitle()
                    .equals("ACTIVE PPM")) {
                singleAccount = false;
                break;
            } else {
                singleAccount = true;
            }
        }

        if (!singleAccount) {
            for (int i = 0; i < dataCache.getItems().size(); i++) {
                if (dataCache.getItems().get(i).getSubtitle()
                        .equals("ACTIVE")
                        || dataCache.getItems().get(i).getSubtitle()
                        .equals("ACTIVE PPM")) {
                    singleAccount = false;
                    break;
                }
                dueAmount = Double.parseDouble((dataCache.getItems()
                        .get(i).getLink().replace(",", "")).trim());
                if (dueAmount != 0.0) {
                    singleAccount = false;
                    break;
                } else {
                    singleAccount = true;
                }
            }
        }
    }

    /**
     * Swaps in dataCache's history list and re-evaluates checkAllZero on it. The checkbox is
     * hidden only if that check still passes, and the adapter is rebuilt either way.
     */
    void showSingleAccount() {
        dataCache.setItems(dataCache.getHistory());
        checkAllZero();

        if (singleAccount) {
            try {
                showAllCheckBox.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        setAdapter();
    }

    /**
     * Builds a new adapter over the whole dataCache on each call; Mode.Single lets the swipe
     * library keep only one row open at a time.
     */
    void setAdapter() {
        adapter = new AccountRowAdapter(this.getContext(),
                dataCache);
        adapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends every featured item's category to the outage viewer URL as a comma-separated
     * "locations" value, joined with "&" if the URL already has a "?" and with "?" otherwise.
     * Example: a base URL without "?" and featured categories C1 and C2 give base +
     * "?locations=C1,C2". With no featured items, the bare viewer URL is returned.
     */
    public String getPopupUrl() {
        String displayUrl = "";
        StringBuffer locations = new StringBuffer();
        if (appState.getOutageViewerUrl().toLowerCase().contains("?"))
            locations.append(appState.getOutageViewerUrl() + "&" + "locations=");
        else
            locations.append(appState.getOutageViewerUrl() + "?" + "locations=");
        int featureAcctCount = 0;
        // Find the featured account
        for (int i = 0; i < dataCache.getItems().size(); i++) {
            if (dataCache.getItems().get(i).isFeatured()) {
                if (featureAcctCount == 0) {
                    locations.append(dataCache.getItems().get(i)
                            .getCategory());
                } else {
                    locations.append(","
                            + dataCache.getItems().get(i).getCategory());
                }
                featureAcctCount++;
            }
        }

        if (featureAcctCount == 0)
            displayUrl = appState.getOutageViewerUrl();
        else
            displayUrl = locations.toString();

        return displayUrl;
    }

    /**
     * Runs only while AppConfig2.autoSync is set and clears it afterwards, even when no item is
     * featured. A second call therefore shows nothing until the flag is set again.
     */
    public void showOutageAlert() {
        try {
            if (AppConfig2.autoSync) {
                AlertDialog.Builder outages = new AlertDialog.Builder(this.getContext());
                StringBuffer acctlist = new StringBuffer();
                // Local variable; the hasOutage field is left untouched.
                boolean hasOutage = false;
                String accountList;
                for (int i = 0; i < dataCache.getItems().size(); i++) {
                    if (dataCache.getItems().get(i).isFeatured()) {
                        acctlist.append(dataCache.getItems().get(i).getId()
                                + ", ");
                        hasOutage = true;
                    }
                }

                // Example: ids 101 and 202 build "101, 202, ", which trims to "101, 202," and is
                // cut to "101, 202".
                accountList = acctlist.toString().trim();

                if (accountList.length() > 0) {
                    accountList = accountList.substring(0,
                            accountList.length() - 1);
                }

                if (hasOutage) {
                    outages.setTitle("Outage has been reported for these account(s):");
                    outages.setCancelable(false);
                    // The map prompt and the Cancel button appear only when the viewer is enabled
                    // and has a URL; otherwise OK is the only button.
                    if (appState.getOutageViewerEnabled() == 1
                            && appState.getOutageViewerUrl() != null) {
                        outages.setMessage(accountList
                                + ".\nPlease click OK to view outage map.");
                    } else {
                        outages.setMessage(accountList + ".");
                    }
                    outages.setPositiveButton("OK",
                            new OutagePopupListener(this));

                    if (appState.getOutageViewerEnabled() == 1
                            && appState.getOutageViewerUrl() != null) {
                        outages.setNeutralButton("Cancel",
                                new OwnerDialogNoOpListener(this));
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
     * Builds a non-cancelable post-login message dialog whose buttons depend on
     * getPostLoginButton, compared case-insensitively: "OkCancel" gives OK and Cancel, and "Ok"
     * gives a single OK.
     */
    public void showNoticeDialog() {
        try {
            if (appState.getPostLoginEnabled() == 1) {

                alertBuilder = new AlertDialog.Builder(getContext());
                alertBuilder.setTitle(getString(R.string.app_name));
                alertBuilder.setMessage(appState.getPostLoginMessage().toString());
                alertBuilder.setCancelable(false);

                if (appState.getPostLoginButton().toString()
                        .equalsIgnoreCase("OkCancel")) {

                    alertBuilder.setNeutralButton("OK",
                            new OpenWebsiteClickListener(AccountListFragment.this));

                    alertBuilder.setNegativeButton("Cancel",
                            new ReloadDialogListener(AccountListFragment.this));
                } else if (appState.getPostLoginButton().toString()
                        .equalsIgnoreCase("Ok")) {
                    alertBuilder.setNegativeButton("OK",
                            new ConfirmDialogClickListener(
                                    AccountListFragment.this));
                }
                alertBuilder.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Falls back to rootView while Fragment.getView still returns null. That is the case during
     * onCreateView, where bindViews and the list setup already need the layout.
     */
    @Override
    public View getView() {
        View v = super.getView();
        if (v == null) {
            v = rootView;
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An alert deferred through outagePending is shown once the fragment resumes.
        if (outagePending) {
            showOutageAlert();
            outagePending = false;
        }
        if (null != adapter && null != recyclerView) {
            // Redraws the rows from dataCache's current items on each resume.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares identity with this view's checkbox, so a newer fragment instance that has
        // already bound its own checkbox keeps it.
        if (rootView != null && showAllCheckBox == rootView.findViewById(R.id.showAll)) {
            showAllCheckBox = null;
        }
    }
}
