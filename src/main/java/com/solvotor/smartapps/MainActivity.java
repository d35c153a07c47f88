/*
 * Runs the main screen of an account session: a slide-out menu beside a content frame that shows
 * one fragment at a time. onCreate picks stored singletons, builds the account menu (or the guest
 * menu when useMainMenu is false), wires the views and then shows the first screen chosen by the
 * static pending flags through openPendingFragment. A menu click goes to onMenuItemClicked, which
 * either starts another activity, runs an async task with the account position and the session
 * token, hands off to serviceFilter, or sets the static currentFragment and calls showFragment.
 * The static fields (currentFragment, fragmentTransaction, mainLayout, fragmentManager and the
 * layout views) let the static helpers and other classes act on the running screen, so onCreate
 * must have run before any of them is used.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.account.CreateChangeUserFragment;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.tasks.AccountLedgerTask;
import com.solvotor.smartapps.tasks.ArrangementListTask;
import com.solvotor.smartapps.tasks.ArrangementTask;
import com.solvotor.smartapps.tasks.EBillRequestTask;
import com.solvotor.smartapps.tasks.LevelizedBillingTask;
import com.solvotor.smartapps.tasks.PaymentCheckTask;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.PaymentAmountValidator;
import com.solvotor.smartapps.ui.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Most state is static, so it outlives one instance and is read and written by other classes
 * through the class name; a new onCreate overwrites the parts it sets.
 */
public class MainActivity extends CountTimer {
    /**
     * selectedMenuItem is matched against menu labels by onMenuItemClicked; accountNumber is shown
     * in the header text view.
     */
    public static String selectedMenuItem, accountNumber;
    /**
     * Only the one-time payment menu item sets this true, right before its PaymentCheckTask; every
     * other click sets it back to false.
     */
    public static Boolean oneTimePaymentMode = false;
    /**
     * Set before showFragment or commitFragment; both skip the fragment change when it is null.
     */
    public static Fragment currentFragment = null;
    /**
     * useMainMenu picks the account menu and toggleMenu over the guest menu and toggleMenu1. Each
     * pending flag asks openPendingFragment to show one screen; only the first true flag in its
     * order is used and cleared, and the others stay set.
     */
    public static boolean useMainMenu = true, pendingPaymentFragment, pendingOutageFragment, pendingAppStateFragment,
            pendingBillHistoryFragment, pendingCreditCardTabsFragment, pendingTabbedPaymentFragment, pendingENotificationsFragment, pendingBillingTabsFragment,
            pendingArrangementsFragment, pendingCreateArrangementsFragment, pendingPaymentProfileFragment, pendingAlertsFragment,
            pendingAccountLedgerFragment2, pendingAccountLedgerFragment, pendingEstimateBillFragment, pendingMeterReadingFragment, pendingPaymentHistoryFragment,
            pendingCreateChangeUserFragment;
    /**
     * accountPosition2 is sent as "position" with every account request and used for the menu
     * checks; screenWidth and screenHeight are filled in onCreate from the default display.
     */
    public static int accountPosition2, screenWidth, screenHeight;
    public PaymentAmountValidator  appState;
    public String  sessionKey;
   ProgressDialog progressDialog;
    DialogHelper alertHelper;
    HashMap requestParams;
    Bundle intentExtras;
    ImageView menuButton, menuButtonAlt;
    /**
     * Static so that the static showFragment can toggle the menu after a fragment change.
     */
    static MainLayout mainLayout;
    ListView menuListView;
    /**
     * Set in onCreate; commitFragment needs it and fails if onCreate has not run.
     */
    static FragmentManager fragmentManager;
    /**
     * Begun in onCreate and again at the start of each menu click, then committed by
     * openPendingFragment or showFragment. A transaction can be committed only once, so a new one
     * must be begun before each showFragment call.
     */
    public static FragmentTransaction fragmentTransaction;
    AppPreferences  authStore;
    Button signOutButton;
    RelativeLayout bannerLayout;
    TextView accountNumberView;
    SharedPreferences sharedPreferences;
    String[] menuItems;
    /**
     * These static views are resized and hidden by onConfigurationChanged.
     */
    static FrameLayout contentFrame;
    static RelativeLayout topBannerLayout, menuListLayout;
    /**
     * Zero means no height has been saved yet; the portrait branch of onConfigurationChanged then
     * computes the height from the display instead.
     */
    int savedContentHeight = 0;
    static boolean dialogShown = false;
    /**
     * orientationLocked true keeps the screen in portrait and blocks the landscape resize;
     * meterGraphMode is true only while the usage graph was opened, letting the screen follow the
     * sensor.
     */
    static Boolean orientationLocked = false, meterGraphMode = false;
    private AppConfig serviceConfig;
    private SearchState accountRegistry;

    /**
     * Runs the action for the tapped menu label. It first resets the per-screen flags and forces
     * portrait so no state from the previous screen leaks, then compares the label against each
     * resource string or literal in turn; the first match wins.
     */
    void onMenuItemClicked(AdapterView parent, View view, int position, long id) {
        // position indexes the array last built by buildAccountMenu or buildGuestMenu, so the
        // adapter must show that same array in the same order.
        this.selectedMenuItem = this.menuItems[position];
        // Every click returns to portrait; only the usage graph branch sets meterGraphMode so
        // applyOrientationLock may allow rotation afterwards.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.meterGraphMode = false;
        this.oneTimePaymentMode = false;
        this.dialogShown = false;
        OneTimePaymentCardFragment.enabled = false;
        EcheckPaymentFragment.loadEnabled = false;
        // Begun before the branches; branches that run a task or start an activity leave it
        // uncommitted, and the next click simply begins a new one.
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // compareTo returning 0 means an exact match, so labels here must equal those added by
        // buildAccountMenu character for character.
        if (this.selectedMenuItem.compareTo(getString(R.string.accList)) == 0) {
            // Clears the login session flag and opens the account list activity; no fragment is
            // replaced and the menu is not toggled.
            LoginFragment.sessionActive = false;
            startActivity(new Intent(this, AcctListActvity.class));
        } else if (this.selectedMenuItem.compareTo(getString(R.string.acctInfo_mobile)) == 0) {
            this.currentFragment = new AccountInfoFragment();
            this.currentFragment.setArguments(getIntent().getExtras());
            showFragment();
        } else if (this.selectedMenuItem.compareTo(getString(R.string.acctProf)) == 0) {
            // Account profile, make payment and pay by draft are all handed to
            // serviceFilter.onMenuSelected with the label and the account position.
            serviceFilter.onMenuSelected(this, getString(R.string.acctProf), this.accountPosition2);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.acctLedger)) == 0) {
            // Every task request here carries the same two keys: "position" as the account index
            // and "mbrsep" as the session token; tasks that need more add their own keys.
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            // Builds a twelve-month range ending at the current month. MONTH counts from 0,
            // hence the +1. If the current month is 3
            // of year Y, adding -11 months gives 4 of Y-1. The request then spans "4/(Y-1)" to
            // "3/Y". Months are not zero-padded.
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            cal.add(Calendar.MONTH, -11);
            int prevYear = cal.get(Calendar.YEAR);
            int prevMonth = cal.get(Calendar.MONTH) + 1;
            requestParams.put("method", "GetLedgerDetails");
            // withDate false is sent together with the twelve-month range built above.
            requestParams.put("withDate", Boolean.valueOf(false));
            requestParams.put("billMonthYear", prevMonth + "/" + prevYear);
            requestParams.put("toMonthYear", currentMonth + "/" + currentYear);
            new AccountLedgerTask(this, requestParams).execute(new String[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.e_noti)) == 0) {
            // The account entry is chosen by AppConfig2.selectedAccountIndex. Its getLanguage value is
            // parsed as an int, and 1 blocks this feature with a message.
            if (Integer.parseInt(this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getLanguage()) == 1) {
                new DialogHelper().showMessageDialog(this, "E-Bill/E-Delinquent is not available on this account.");
            } else {
                // The static method name is set before the task is built, so the task reads the
                // value current at that moment.
                EBillRequestTask.methodName = "GetEbilldetails";
                HashMap<String, Object> requestParams = new HashMap();
                requestParams.put("position", Integer.valueOf(this.accountPosition2));
                requestParams.put("mbrsep", AppConfig2.sessionToken);
                new EBillRequestTask(this, requestParams).execute(new String[0]);
            }
        } else if (this.selectedMenuItem.compareTo(getString(R.string.bill_hist)) == 0) {
            // RequestTask.screen is static and is set before each execute; the same task class
            // serves "bills", "payhistory", "mtrread", "estimatebill", "loc" and "info".
            RequestTask.screen = "bills";
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            new RequestTask(this, requestParams).execute(new Long[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.make_payment)) == 0) {
            serviceFilter.onMenuSelected(this, getString(R.string.make_payment), this.accountPosition2);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.auto_pay)) == 0) {
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            // Auto pay and one-time payment run the same PaymentCheckTask with identical
            // parameters; only oneTimePaymentMode tells them apart.
            new PaymentCheckTask(this, requestParams).execute(new Integer[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.oneTimePayment)) == 0) {
            this.oneTimePaymentMode = true;
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            new PaymentCheckTask(this, requestParams).execute(new Integer[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.pay_by_draft)) == 0) {
            serviceFilter.onMenuSelected(this, getString(R.string.pay_by_draft), this.accountPosition2);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.paymentArrangements)) == 0) {
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            new ArrangementTask(this, requestParams, "GetPaymentArrangementDetails").execute(new String[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.paymentProfile)) == 0) {
            // Unlike most screens, payment profile gets a fresh Bundle with position and the
            // session token instead of the intent extras.
            this.currentFragment = new PaymentTabsFragment2();
            Bundle arrangementArgs = new Bundle();
            arrangementArgs.putInt("position", this.accountPosition2);
            arrangementArgs.putString("mbrsep", AppConfig2.sessionToken);
            this.currentFragment.setArguments(arrangementArgs);
            showFragment();
        } else if (this.selectedMenuItem.compareTo(getString(R.string.payment_hist)) == 0) {
            RequestTask.screen = "payhistory";
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            new RequestTask(this, requestParams).execute(new Long[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.arrangemntsList)) == 0) {
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            new ArrangementListTask(this, requestParams).execute(new String[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.ug_graphs)) == 0) {
            DialogHelper dialog = new DialogHelper();
            // The checks run in order and the first match shows its message: a subtitle containing
            // "new applicant" (case-insensitive via Locale.US) with the fixed tag text, then a
            // blank meter author with that tag, then the tag alone; only accounts without that tag
            // text open the graph. Example: subtitle "New Applicant" plus the tag gives the first
            // message.
            if (this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getSubtitle().toLowerCase(Locale.US).contains("new applicant") && this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getTags().contains("0000000000000000000000")) {
                dialog.showMessageDialog(this, "Meter Usage graph is not allowed on New Applicant accounts.");
            } else if ((this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getAuthor() == null || this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getAuthor().trim().equals("") || this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getAuthor().toLowerCase(Locale.US).equals("empty")) && this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getTags().contains("0000000000000000000000")) {
                dialog.showMessageDialog(this, "Meter number doesn't exists.");
            } else if (this.accountRegistry.getItems().get(AppConfig2.selectedAccountIndex).getTags().contains("0000000000000000000000")) {
                // A configured message from the service config wins; the fixed text is used only
                // when that message is null.
                if (this.serviceConfig.getUsageAmiVerifyEditMessage() != null) {
                    dialog.showMessageDialog(this, this.serviceConfig.getUsageAmiVerifyEditMessage());
                } else {
                    dialog.showMessageDialog(this, "There is no AMI meter associated with this account.");
                }
            } else {
                // meterGraphMode is set before the fragment is shown so orientation handling
                // treats this screen as rotatable.
                this.meterGraphMode = true;
                this.currentFragment = new AppState();
                this.currentFragment.setArguments(getIntent().getExtras());
                showFragment();
            }
        } else if (this.selectedMenuItem.compareTo(getString(R.string.reprtOutage)) == 0) {
            this.currentFragment = new OutageReportFragment();
            this.currentFragment.setArguments(getIntent().getExtras());
            showFragment();
        } else if (this.selectedMenuItem.compareTo(getString(R.string.alerts)) == 0) {
            this.currentFragment = new AlertSettingsFragment();
            this.currentFragment.setArguments(getIntent().getExtras());
            showFragment();
        } else if (this.selectedMenuItem.compareTo(getString(R.string.reading_mobile)) == 0) {
            RequestTask.screen = "mtrread";
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            new RequestTask(this, requestParams).execute(new Long[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.estmt_bill)) == 0) {
            RequestTask.screen = "estimatebill";
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            new RequestTask(this, requestParams).execute(new Long[0]);
        } else if (this.selectedMenuItem.compareTo(getString(R.string.lvlzedbillng)) == 0) {
            HashMap<String, Object> requestParams = new HashMap();
            requestParams.put("position", Integer.valueOf(this.accountPosition2));
            requestParams.put("mbrsep", AppConfig2.sessionToken);
            // The static action name is set before the task is built, as with EBillRequestTask.
            LevelizedBillingTask.action = "GetLevelizedBillingDetails";
            new LevelizedBillingTask(this, requestParams).execute(new Integer[0]);
        } else if (this.selectedMenuItem.compareTo("Locations") == 0) {
            // When online the map fragment opens directly; in offline mode the "loc" RequestTask
            // runs instead. Information follows the same pattern with "info".
            if (!AppConfig2.offlineMode) {
                this.currentFragment = new LocationsMapFragment();
                this.currentFragment.setArguments(getIntent().getExtras());
                showFragment();
            } else {
                RequestTask.screen = "loc";
                HashMap<String, Object> requestParams = new HashMap();
                requestParams.put("position", Integer.valueOf(this.accountPosition2));
                requestParams.put("mbrsep", AppConfig2.sessionToken);
                new RequestTask(this, requestParams).execute(new Long[0]);
            }
        } else if (this.selectedMenuItem.compareTo("Information") == 0) {
            if (!AppConfig2.offlineMode) {
                this.currentFragment = new OfficeLocationsFragment();
                this.currentFragment.setArguments(getIntent().getExtras());
                showFragment();
            } else {
                RequestTask.screen = "info";
                HashMap<String, Object> requestParams = new HashMap();
                requestParams.put("position", Integer.valueOf(this.accountPosition2));
                requestParams.put("mbrsep", AppConfig2.sessionToken);
                new RequestTask(this, requestParams).execute(new Long[0]);
            }
        } else if (this.selectedMenuItem.compareTo("Facebook") == 0) {
            this.currentFragment = new FacebookFragment();
            this.currentFragment.setArguments(getIntent().getExtras());
            showFragment();
        } else if (this.selectedMenuItem.compareTo("Twitter") == 0) {
            this.currentFragment = new TwitterFragment();
            this.currentFragment.setArguments(getIntent().getExtras());
            showFragment();
        } else if (this.selectedMenuItem.compareTo("Outage Map") == 0) {
            this.currentFragment = new OutageViewerFragment();
            this.currentFragment.setArguments(getIntent().getExtras());
            showFragment();
        } else if (this.serviceConfig.getCustomWebEnabled() != 1 || this.serviceConfig.getCustomMenuName() == null || this.serviceConfig.getCustomMenuName().isEmpty() || this.selectedMenuItem.compareTo(this.serviceConfig.getCustomMenuName()) != 0) {
            if (this.selectedMenuItem.compareTo("Settings") == 0) {
                // Settings of an account (not of the account list): the device name row shows.
                AppConfig2.profileDirty = false;
                this.currentFragment = new SettingsFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("position", this.accountPosition2);
                arguments.putString("mbrsep", AppConfig2.sessionToken);
                this.currentFragment.setArguments(arguments);
                showFragment();
            }
        } else {
            this.currentFragment = new WebPageFragment();
            this.currentFragment.setArguments(getIntent().getExtras());
            showFragment();
        }
        // Any click other than Locations clears the map flag, so the next buildGuestMenu adds
        // Locations back.
        if (this.selectedMenuItem.compareTo("Locations") != 0) {
            LocationsMapFragment.isShowing = false;
        }
    }
    /**
     * Commits the shared fragmentTransaction with currentFragment, so the caller must set
     * currentFragment and begin a new transaction first. The menu is toggled even when
     * currentFragment is null, closing the slide menu either way.
     */
    public static void showFragment() {
        if (currentFragment != null) {
            fragmentTransaction.replace(R.id.activity_main_content_fragment, currentFragment);
            fragmentTransaction.commit();
        }
        if (useMainMenu) {
            mainLayout.toggleMenu();
        } else {
            mainLayout.toggleMenu1();
        }
    }
    /**
     * Uses its own transaction from fragmentManager, so it works without a prior click, and it
     * leaves the menu as it is.
     */
    public static void commitFragment() {
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.activity_main_content_fragment, currentFragment);
            transaction.commit();
        }
    }
    // Shows the screen requested through one of the pending flags, or the account info screen otherwise.
    private void openPendingFragment() {
        if (pendingPaymentFragment) {
            this.currentFragment = new PaymentFragment();
            pendingPaymentFragment = false;
        } else if (pendingOutageFragment) {
            this.currentFragment = new OutageReportFragment();
            pendingOutageFragment = false;
        } else if (pendingAppStateFragment) {
            // The graph flag also sets meterGraphMode, as the graph menu item does.
            this.meterGraphMode = true;
            this.currentFragment = new AppState();
            pendingAppStateFragment = false;
        } else if (pendingBillHistoryFragment) {
            this.currentFragment = new BillHistoryFragment();
            pendingBillHistoryFragment = false;
        } else if (pendingCreditCardTabsFragment) {
            this.currentFragment = new CreditCardTabsFragment();
            pendingCreditCardTabsFragment = false;
        } else if (pendingTabbedPaymentFragment) {
            this.currentFragment = new TabbedPaymentFragment();
            pendingTabbedPaymentFragment = false;
        } else if (pendingENotificationsFragment) {
            this.currentFragment = new ENotificationsFragment();
            pendingENotificationsFragment = false;
        } else if (pendingBillingTabsFragment) {
            this.currentFragment = new BillingTabsFragment();
            pendingBillingTabsFragment = false;
        } else if (pendingArrangementsFragment) {
            this.currentFragment = new ArrangementsFragment();
            pendingArrangementsFragment = false;
        } else if (pendingCreateArrangementsFragment) {
            this.currentFragment = new CreateArrangementsFragment();
            pendingCreateArrangementsFragment = false;
        } else if (pendingPaymentProfileFragment) {
            this.currentFragment = new PaymentTabsFragment2();
            pendingPaymentProfileFragment = false;
        } else if (pendingAlertsFragment) {
            this.currentFragment = new AlertSettingsFragment();
            pendingAlertsFragment = false;
        } else if (pendingAccountLedgerFragment2) {
            this.currentFragment = new AccountLedgerFragment2();
            pendingAccountLedgerFragment2 = false;
        } else if (pendingAccountLedgerFragment) {
            this.currentFragment = new AccountLedgerFragment();
            pendingAccountLedgerFragment = false;
        } else if (pendingEstimateBillFragment) {
            this.currentFragment = new EstimateBillFragment();
            pendingEstimateBillFragment = false;
        } else if (pendingMeterReadingFragment) {
            this.currentFragment = new MeterReadingFragment();
            pendingMeterReadingFragment = false;
        } else if (pendingPaymentHistoryFragment) {
            this.currentFragment = new PaymentHistoryFragment();
            pendingPaymentHistoryFragment = false;
        } else if (pendingCreateChangeUserFragment) {
            this.currentFragment = new CreateChangeUserFragment();
            pendingCreateChangeUserFragment = false;
        } else {
            this.currentFragment = new AccountInfoFragment();
        }
        // add rather than replace is used because this is the first fragment placed in the empty
        // content frame; it commits the transaction begun in onCreate.
        this.currentFragment.setArguments(getIntent().getExtras());
        this.fragmentTransaction.add(R.id.activity_main_content_fragment, this.currentFragment);
        this.fragmentTransaction.commit();
    }
    /**
     * Deletes the files in the app's private "pdf" folder one level deep, then the folder itself;
     * File.delete removes a directory only when it is empty, so a non-empty subfolder keeps both
     * it and the folder in place.
     */
    public void clearPdfCache() {
        File storageDir = new File(getFilesDir(), "pdf");
        if (storageDir.exists() && storageDir.isDirectory()) {
            String[] children = storageDir.list();
            for (int i = 0; i < children.length; i++) {
                File file = new File(storageDir, children[i]);
                if (file.exists()) {
                    file.delete();
                }
            }
            storageDir.delete();
        }
    }

    /**
     * Menu order is the order of these additions. The first two entries are always added. Each
     * later one depends on isMenuEnabled for the current accountPosition2.
     */
    String[] buildAccountMenu() {
        // Any exception from a check ends the list early: entries added so far are kept but later
        // ones, including "Settings", are not. Example: if the bill history check throws, only the
        // items before it stay.
        List<String> mList = new ArrayList();
        try {
            mList.add(getString(R.string.accList));
            mList.add(getString(R.string.acctInfo_mobile));
            if (serviceFilter.isMenuEnabled(getString(R.string.acctProf), this.accountPosition2)) {
                mList.add(getString(R.string.acctProf));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.acctLedger), this.accountPosition2)) {
                mList.add(getString(R.string.acctLedger));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.e_noti), this.accountPosition2)) {
                mList.add(getString(R.string.e_noti));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.bill_hist), this.accountPosition2)) {
                mList.add(getString(R.string.bill_hist));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.make_payment), this.accountPosition2)) {
                mList.add(getString(R.string.make_payment));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.auto_pay), this.accountPosition2)) {
                mList.add(getString(R.string.auto_pay));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.oneTimePayment), this.accountPosition2)) {
                mList.add(getString(R.string.oneTimePayment));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.pay_by_draft), this.accountPosition2)) {
                mList.add(getString(R.string.pay_by_draft));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.paymentArrangements), this.accountPosition2)) {
                mList.add(getString(R.string.paymentArrangements));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.paymentProfile), this.accountPosition2)) {
                mList.add(getString(R.string.paymentProfile));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.payment_hist), this.accountPosition2)) {
                mList.add(getString(R.string.payment_hist));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.arrangemntsList), this.accountPosition2)) {
                mList.add(getString(R.string.arrangemntsList));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.ug_graphs), this.accountPosition2)) {
                mList.add(getString(R.string.ug_graphs));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.reprtOutage), this.accountPosition2)) {
                mList.add(getString(R.string.reprtOutage));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.alerts), this.accountPosition2)) {
                mList.add(getString(R.string.alerts));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.reading_mobile), this.accountPosition2)) {
                mList.add(getString(R.string.reading_mobile));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.estmt_bill), this.accountPosition2)) {
                mList.add(getString(R.string.estmt_bill));
            }
            if (serviceFilter.isMenuEnabled(getString(R.string.lvlzedbillng), this.accountPosition2)) {
                mList.add(getString(R.string.lvlzedbillng));
            }
            // Added as a literal, not a resource string, and matched by the same literal in
            // onMenuItemClicked.
            mList.add("Settings");
        } catch (Exception e) {
        }
        // Stored in menuItems so that onMenuItemClicked resolves the tapped position against this
        // array.
        this.menuItems = mList.toArray(new String[mList.size()]);
        return this.menuItems;
    }

    /**
     * Builds the menu shown when useMainMenu is false. Locations is left out while the map is
     * showing, and each optional entry has its own try block, so a failing getter drops only that
     * entry.
     */
    String[] buildGuestMenu() {
        List<String> mList = new ArrayList();
        try {
            if (!LocationsMapFragment.isShowing) {
                mList.add("Locations");
            }
            mList.add("Information");
            try {
                if (this.serviceConfig.getFacebook() != null) {
                    mList.add("Facebook");
                }
            } catch (Exception e) {
            }
            try {
                if (this.serviceConfig.getTwitter() != null) {
                    mList.add("Twitter");
                }
            } catch (Exception e2) {
            }
            try {
                // The outage map needs both the enabled value 1 and a non-null URL.
                if (this.serviceConfig.getOutageViewerEnabled() == 1 && this.serviceConfig.getOutageViewerUrl() != null) {
                    mList.add("Outage Map");
                }
            } catch (Exception e3) {
            }
            try {
                // Added when the name is non-null; onMenuItemClicked also needs it non-empty
                // before it opens the web page.
                if (this.serviceConfig.getCustomWebEnabled() == 1 && this.serviceConfig.getCustomMenuName() != null) {
                    mList.add(this.serviceConfig.getCustomMenuName());
                }
            } catch (Exception e4) {
            }
        } catch (Exception e5) {
        }
        this.menuItems = mList.toArray(new String[mList.size()]);
        return this.menuItems;
    }

    /**
     * Locked forces portrait; unlocked with meterGraphMode lets the sensor choose; unlocked
     * without it leaves the current request unchanged.
     */
    public void applyOrientationLock() {
        if (!orientationLocked) {
            if (this.meterGraphMode) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open menu; super is not called, so back never leaves this activity.
        if (mainLayout.isMenuShown()) {
            mainLayout.toggleMenu();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // When unlocked, the content height is saved for restoring
        // later. The menu list and banner are hidden, and the content is sized to the
        // full display width and its height minus 60 px.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // When locked, landscape changes nothing here. Example: a 1280 by 720 display gives a
            // content frame 1280 wide and 660 high.
            if (!orientationLocked) {
                this.savedContentHeight = contentFrame.getHeight();
                menuListLayout.setVisibility(View.GONE);
                topBannerLayout.setVisibility(View.GONE);
                Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
                int screenWidth = display.getWidth();
                contentFrame.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, display.getHeight() - 60));
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !orientationLocked && this.meterGraphMode) {
            menuListLayout.setVisibility(View.GONE);
            topBannerLayout.setVisibility(View.VISIBLE);
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            topBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            int bannerHeight = topBannerLayout.getHeight();
            // With no saved height the frame fills the screen below the banner; example: 1280 high
            // with a 100 px banner gives 1180. Otherwise the height saved on entering landscape is
            // restored.
            if (this.savedContentHeight == 0) {
                contentFrame.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight - bannerHeight));
            } else {
                contentFrame.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, this.savedContentHeight));
            }
        }
        // super runs after the layout changes, which the activity must call for a handled
        // configuration change.
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.serviceConfig = AppConfig.getInstance();
        this.accountRegistry = SearchState.getInstance();
        AcctListActvity.initialized = false;
        this.authStore = AppPreferences.getInstance(getApplicationContext());
        // Starts on the account info label to match the default screen of openPendingFragment.
        this.selectedMenuItem = getString(R.string.acctInfo_mobile);
        this.useMainMenu = true;
        this.appState = new PaymentAmountValidator();
        this.mainLayout = (MainLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
        setContentView(this.mainLayout);
        Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        // Written to the static fields, unlike onConfigurationChanged, which uses locals of the
        // same names.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (this.useMainMenu) {
            this.menuItems = buildAccountMenu();
        } else {
            this.menuItems = buildGuestMenu();
        }
        this.menuListView = (ListView) findViewById(R.id.menu_listview);
        if (this.useMainMenu) {
            this.menuListView.setAdapter(new MainMenuAdapter(this));
        } else {
            this.menuListView.setAdapter(new GuestMenuAdapter2(this));
        }
        this.menuListView.setOnItemClickListener(new MainItemClickListener(this));
        this.signOutButton = (Button) findViewById(R.id.signoutBtn);
        this.bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
        this.accountNumberView = (TextView) findViewById(R.id.acctNO);
        this.accountNumberView.setText(this.accountNumber);
        this.requestParams = new HashMap();
        this.requestParams.put("position", Integer.valueOf(this.accountPosition2));
        this.requestParams.put("mbrsep", this.accountNumber);
        this.progressDialog = new ProgressDialog(this);
        this.alertHelper = new DialogHelper();
        this.menuButton = (ImageView) findViewById(R.id.button_menu);
        this.menuButton.setOnTouchListener(new MenuOpenTouchListener(this));
        this.menuButtonAlt = (ImageView) findViewById(R.id.button_menu1);
        this.menuButtonAlt.setOnTouchListener(new MenuCloseTouchListener(this));
        topBannerLayout = (RelativeLayout) findViewById(R.id.topBanner);
        menuListLayout = (RelativeLayout) findViewById(R.id.listitems);
        contentFrame = (FrameLayout) findViewById(R.id.activity_main_content_fragment);
        this.savedContentHeight = contentFrame.getHeight();
        this.signOutButton.setOnClickListener(new SplashLaunchClickListener(this));
        this.intentExtras = getIntent().getExtras();
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        // These puts replace the earlier values, so "mbrsep" ends up holding the session token
        // rather than the account number.
        this.requestParams.put("position", Integer.valueOf(this.accountPosition2));
        this.requestParams.put("mbrsep", AppConfig2.sessionToken);
        openPendingFragment();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With a stored value the user id is taken from it and offline mode keeps its current
        // value; with none, offline mode is forced on, which makes Locations and Information use
        // their task paths.
        this.sessionKey = this.authStore.getPrefLocations();
        if (this.sessionKey != null) {
            AppConfig2.userId = this.sessionKey;
            if (AppConfig2.offlineMode) {
                AppConfig2.offlineMode = true;
            } else {
                AppConfig2.offlineMode = false;
            }
        } else {
            AppConfig2.offlineMode = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Called with a view, likely from a layout onClick, and opens or closes the main slide menu.
     */
    public void toggleMenu(View view) {
        mainLayout.toggleMenu();
    }

    /**
     * Same as toggleMenu but calls the layout's other toggle, the one showFragment uses when
     * useMainMenu is false.
     */
    public void toggleMenu1(View view) {
        mainLayout.toggleMenu1();
    }
}
