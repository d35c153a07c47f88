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
     * Static, so the most recently created view's checkbox is the one every instance uses.
     */
    public static CheckBox showAllCheckBox;
    private TextView accountNoView;
    public boolean outagePending = false;
    public Handler handler;
    public String accountNo;
    private AlertDialog.Builder alertBuilder;
    public Button okButton;
    Dialog dialog;
    WebView webView;
    String[] memberSeparators = null;
    boolean loaded = false;
    boolean ready = false, hasOutage = false, checkedOne = false, filtered = false;
    boolean bound = false, restored = false;
    AccountRowAdapter adapter = null;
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

    private void bindViews() {
        accountNoView = (TextView) getView().findViewById(R.id.accountno);
        recyclerView = (RecyclerView) getView().findViewById(R.id.myListView);
        showAllCheckBox = (CheckBox) getView().findViewById(R.id.showAll);
    }

    private void restoreCheckState() {
        // Splash sets notificationsOn to false at startup.
        showAllCheckBox.setChecked(AppConfig2.notificationsOn);
    }

    private void setupList() {
        if (accountManager.isGuest())
            showAllCheckBox.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
    }

    private void bindListeners() {
        showAllCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    final void refreshAccount() {
        accountNoView.setText(accountManager.getAccountNo());
        AcctListActvity.acctNoText.setText(accountManager.getAccountNo());
        // forceRefresh is consumed once. While it is set, MainLayout also ignores content touches.
        if (AppConfig2.forceRefresh) {
            if (appConfig.getPopupMode() == 1)
                showNoticeDialog();
            else
                showOutageAlert();
            AppConfig2.forceRefresh = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstance) {

        // Set before super.onCreateView so they are already in place when the base class runs.
        parentFragment = this;
        tag = "ACCOUNT_LIST";
        AppConfig2.retryLimit = 2;
        super.onCreateView(inflater, container, savedInstance);

        if (this.getActivity() != null) {
            try {
                MainActivity.accountNumber = null;
            } catch (Exception e) {
            }
        }

        rootView = inflater.inflate(R.layout.accountlist, container, false);
        SessionState.active = false;
        DebugState.enabled = false;
        AppConfig2.retryLimit = 2;
        AppConfig2.hasOneTimePay = false;
        AppConfig2.profileDirty = true;

        accountNo = listTouchListener.getAccountNo();

        // A null account number always means guest. Otherwise isGuest keeps its current value.
        if (accountNo != null) {
            AppConfig2.userId = accountNo;
            if (AppConfig2.isGuest) {
                AppConfig2.isGuest = true;
            } else {
                AppConfig2.isGuest = false;
            }
        } else {
            AppConfig2.isGuest = true;
        }

        requestParams = new HashMap();
        // memberSeparators is still null here, so "mbrsep" maps to null.
        requestParams.put("mbrsep", memberSeparators);

        bound = true;
        bindViews();
        restoreCheckState();
        setupList();
        bindListeners();
        // set adapter and build list
        try {
            // Started last so that results arrive at a RecyclerView that already has its layout
            // manager and listeners.
            new AccountsLoadTask(this, this.getContext(), requestParams)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * One account is shown as is. Otherwise the list keeps only accounts that are ACTIVE, ACTIVE
     * PPM, or have a nonzero balance; inactiveAccounts holds the kept ones.
     */
    void filterAccounts() {
        ArrayList<ContentItem> inactiveAccounts = new ArrayList<ContentItem>();
        singleAccount = false;
        if (accountManager.getAccounts().size() == 1) {
            singleAccount = true;
        } else {
            checkAllZero();
        }

        if (singleAccount) {

            showSingleAccount();
            showAllCheckBox.setVisibility(View.GONE);
            accountManager.setSingleAccount(singleAccount);
        } else {
            ArrayList<ContentItem> accounts = accountManager.getAccounts();
            // Parse all the accounts
            for (int i = 0; i < accounts.size(); i++) {
                // The subtitle holds the status and the link holds the balance text.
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
                        // Commas are removed: "1,234.50" gives 1234.5. Non-numeric text throws
                        // NumberFormatException.
                        doueAmount = Double.parseDouble(accounts.get(i)
                                .getLink().replace(",", ""));
                    }
                    if (doueAmount != 0.0) {
                        inactiveAccounts.add(accounts.get(i));
                    }
                }
            }
            accountManager.setAccounts(inactiveAccounts);
            setAdapter();
        }

    }

    /**
     * Ends true when filtering would remove nothing (no inactive zero-balance account) or
     * everything (all accounts inactive with zero balance). Either way the full list is shown. An
     * empty list leaves the flag unchanged.
     */
    void checkAllZero() {

        double dueAmount = 0.0;

        for (int i = 0; i < accountManager.getAccounts().size(); i++) {

            if (!(Double.parseDouble((accountManager.getAccounts().get(i).getLink()
                    .replace(",", "")).trim()) > 0.0)
                    && !(Double.parseDouble((accountManager.getAccounts().get(i)
                    .getLink().replace(",", "")).trim()) < 0.0)
                    && !accountManager.getAccounts().get(i).getSubtitle()
                    .equals("ACTIVE")
                    && !accountManager.getAccounts().get(i).getSubtitle()
                    .equals("ACTIVE PPM")) {
                singleAccount = false;
                break;
            } else {
                singleAccount = true;
            }
        }

        if (!singleAccount) {
            for (int i = 0; i < accountManager.getAccounts().size(); i++) {
                if (accountManager.getAccounts().get(i).getSubtitle()
                        .equals("ACTIVE")
                        || accountManager.getAccounts().get(i).getSubtitle()
                        .equals("ACTIVE PPM")) {
                    singleAccount = false;
                    break;
                }
                dueAmount = Double.parseDouble((accountManager.getAccounts()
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

    void showSingleAccount() {
        // Restores the unfiltered list first, undoing any earlier filtering.
        accountManager.setAccounts(accountManager.getAllAccounts());
        checkAllZero();

        if (singleAccount) {
            try {
                showAllCheckBox.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        setAdapter();
    }

    void setAdapter() {
        AccountRowAdapter rowAdapter = new AccountRowAdapter(this.getContext(),
                accountManager);
        // Single mode allows only one swiped-open row at a time.
        rowAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(rowAdapter);
    }

    public String buildLocationUrl() {
        String displayUrl = "";
        StringBuffer locations = new StringBuffer();
        // Uses & when the map URL already has a query: "map?x=1" gives "map?x=1&locations=A,B".
        // With no featured accounts the plain map URL is returned.
        if (appConfig.getMapUrl().toLowerCase().contains("?"))
            locations.append(appConfig.getMapUrl() + "&" + "locations=");
        else
            locations.append(appConfig.getMapUrl() + "?" + "locations=");
        int featureAcctCount = 0;
        // Find the featured account
        for (int i = 0; i < accountManager.getAccounts().size(); i++) {
            if (accountManager.getAccounts().get(i).isFeatured()) {
                if (featureAcctCount == 0) {
                    locations.append(accountManager.getAccounts().get(i)
                            .getCategory());
                } else {
                    locations.append(","
                            + accountManager.getAccounts().get(i).getCategory());
                }
                featureAcctCount++;
            }
        }

        if (featureAcctCount == 0)
            displayUrl = appConfig.getMapUrl();
        else
            displayUrl = locations.toString();

        return displayUrl;
    }

    public void showOutageAlert() {
        try {
            if (AppConfig2.autoSync) {
                AlertDialog.Builder outages = new AlertDialog.Builder(this.getContext());
                StringBuffer acctlist = new StringBuffer();
                // This local shadows the field of the same name.
                boolean hasOutage = false;
                String accountList;
                for (int i = 0; i < accountManager.getAccounts().size(); i++) {
                    if (accountManager.getAccounts().get(i).isFeatured()) {
                        acctlist.append(accountManager.getAccounts().get(i).getId()
                                + ", ");
                        hasOutage = true;
                    }
                }

                accountList = acctlist.toString().trim();

                if (accountList.length() > 0) {
                    // "A, B, " is trimmed to "A, B," and then loses its last comma, giving "A, B".
                    accountList = accountList.substring(0,
                            accountList.length() - 1);
                }

                if (hasOutage) {
                    outages.setTitle("Outage has been reported for these account(s):");
                    outages.setCancelable(false);
                    if (appConfig.getMapMode() == 1
                            && appConfig.getMapUrl() != null) {
                        outages.setMessage(accountList
                                + ".\nPlease click OK to view outage map.");
                    } else {
                        outages.setMessage(accountList + ".");
                    }
                    outages.setPositiveButton("OK",
                            new OutagePopupListener(this));

                    // Cancel is offered only when the OK button leads to the map.
                    if (appConfig.getMapMode() == 1
                            && appConfig.getMapUrl() != null) {
                        outages.setNeutralButton("Cancel",
                                new OwnerDialogNoOpListener(this));
                    }

                    outages.show();
                }
                // Cleared whether or not an alert was shown, so one set of autoSync gives at most
                // one alert.
                AppConfig2.autoSync = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoticeDialog() {
        try {
            if (appConfig.getPopupMode() == 1) {

                alertBuilder = new AlertDialog.Builder(getContext());
                alertBuilder.setTitle(getString(R.string.app_name));
                alertBuilder.setMessage(appConfig.getPopupMessage().toString());
                alertBuilder.setCancelable(false);

                // "OkCancel" gives OK (website) and Cancel (reload), and "Ok" gives a single OK.
                // Any other value shows a non-cancelable dialog with no buttons.
                if (appConfig.getPopupButtons().toString()
                        .equalsIgnoreCase("OkCancel")) {

                    alertBuilder.setNeutralButton("OK",
                            new OpenWebsiteClickListener(AccountListFragment.this));

                    alertBuilder.setNegativeButton("Cancel",
                            new ReloadDialogListener(AccountListFragment.this));
                } else if (appConfig.getPopupButtons().toString()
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

    @Override
    public View getView() {
        // bindViews runs inside onCreateView, before the fragment has a view. Falling back to
        // rootView lets findViewById work there.
        View v = super.getView();
        if (v == null) {
            v = rootView;
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows an alert that was deferred until the fragment was visible again.
        if (outagePending) {
            showOutageAlert();
            outagePending = false;
        }
        if (null != adapter && null != recyclerView) {
            adapter.notifyDataSetChanged();
        }
    }
}
