/*
 * Fills a swipeable RecyclerView with one row per account from a SearchState and dispatches the
 * actions chosen from those rows. bindRow writes the account fields, builds the enabled quick
 * links from the configured labels, shows some as icon buttons and stores the rest plus "Close" in
 * moreMenus for showMoreDialog. Click listeners and the overflow dialog feed a label and row
 * position into handleMenuAction. That method maps the label to a numeric code, clears every
 * MainActivity pending-fragment flag, raises one, records the account in static fields of
 * MainActivity and AppConfig2, then starts an activity or a request task. A row must be bound
 * before its overflow dialog opens.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvotor.smartapps.AccountListFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.tasks.ArrangementListTask;
import com.solvotor.smartapps.tasks.ArrangementTask;
import com.solvotor.smartapps.tasks.AccountLedgerTask;
import com.solvotor.smartapps.tasks.EBillRequestTask;
import com.solvotor.smartapps.tasks.LevelizedBillingTask;
import com.solvotor.smartapps.tasks.MaintenanceCheckTask;
import com.solvotor.smartapps.tasks.PaymentCheckTask;
import com.solvotor.smartapps.tasks.ProceedCallback;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.PaymentActions;
import com.solvotor.smartapps.ui.RequestTask;
import com.solvotor.smartapps.xlarge.AccList_xlarge;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;
import com.solvotor.smartapps.xlarge.PaymentProfile_xlarge;
import com.solvotor.smartapps.xlarge.UsageGraphs_xlarge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class AccountRowAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter {
    /**
     * Source of the rows; items are read by position, and its selected index is updated when an
     * account is chosen.
     */
    SearchState accounts;
    /**
     * Used for string resources, dialogs and intents; handleMenuAction starts activities from it
     * directly.
     */
    Context context;

    /**
     * The latest overflow dialog; showMoreDialog replaces it on every call.
     */
    android.app.Dialog moreDialog;

    private AppConfig settings;
    /**
     * Holds the list of overflow labels for each row position. showMoreDialog reads an entry by
     * row position.
     */
    ArrayList moreMenus;
    /**
     * Maps a menu label to the numeric code used by handleMenuAction and iconFor, decides which
     * labels are enabled for a row, and handles the payment and account-profile selections passed
     * to onMenuSelected.
     */
    private PaymentActions menuResolver;
    /**
     * One listener instance is shared by every quick-link button; it reads the row from the button
     * tag and the action from its content description.
     */
    private View.OnClickListener imageClickListener = new IconClickListener(this);

    private View.OnClickListener moreClickListener = new MoreClickListener(this);

    /**
     * When true, code 8 opens the usage graph instead of its own screen. The constructor sets it
     * to false and nothing in this class sets it to true.
     */
    boolean useGraph = false;
    /**
     * Array form of one row's overflow labels, rebuilt by showMoreDialog for the dialog's list
     * adapter.
     */
    String[] moreItems = null;
    /**
     * Passed as the callback to MaintenanceCheckTask for code 28.
     */
    private ProceedCallback actionListener = new AccountActionCallback(this);

    /** Intent for launching MainActivity, created with each row holder */
    Intent pendingIntent = null;

    /**
     * The AppConfig singleton is kept so quick links are re-read on every bind; moreMenus starts
     * empty and grows as rows are bound.
     */
    public AccountRowAdapter(Context context, SearchState accounts) {
        this.context = context;
        this.accounts = accounts;
        this.useGraph = false;
        this.settings = AppConfig.getInstance();
        this.moreMenus = new ArrayList();
        this.menuResolver = new PaymentActions(context);
    }

    /**
     * Localize menu item labels using context resources.
     *
     * @param label the menu label to localize
     * @return localized string, or original if no match
     */
    private String localizeLabel(String label) {
        // Only exact, case-sensitive matches are replaced, so "payments" or "Payments " is
        // returned unchanged.
        return switch (label) {
            case "Payments" -> context.getString(R.string.make_payment);
            case "One-time Payment" -> context.getString(R.string.oneTimePayment);
            case "Arrangements" -> context.getString(R.string.arrangemntsList);
            default -> label;
        };
    }

    /**
     * Set global selection state (position, account number) and
     * launch the given intent with standard extras.
     *
     * @param intent the intent to launch
     */
    void launchAccount(Intent intent) {
        // The position comes from MainActivity.accountPosition2 rather than a parameter, so the
        // caller must have stored the row there first; the click listeners and code 8 do so before
        // this runs.
        int position = MainActivity.accountPosition2;
        AppConfig2.selectedAccountIndex = position;
        accounts.setSelectedIndex(position);
        MainActivity.accountPosition2 = position;
        // The account id is written to three places: MainActivity.accountNumber,
        // AppConfig2.sessionToken and the "mbrsep" extra.
        MainActivity.accountNumber = accounts.getItems().get(position).getId();
        AppConfig2.sessionToken = accounts.getItems().get(position).getId();
        intent.putExtra("mbrsep", accounts.getItems().get(position).getId());
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Every case starts with resetActivityFlags, and all but code 3 then raise exactly one pending
     * flag. Codes with no case, including -1 for an unknown label, do nothing. Many cases take the
     * account from MainActivity.accountPosition2 instead of rowPosition, so that static field must
     * already hold the clicked row.
     */
    void handleMenuAction(String menuText, int rowPosition) {
        int action = menuResolver.getMenuCode(menuText);
        // For any recognized label, notificationsOn is refreshed from the visible show-all box
        // before the action runs.
        if (action != -1) {
            updateCheckState();
        }
        switch (action) {
            // Opens account info for the row. Tablets go to AccountInfo_xlarge and leave the case
            // early; phones start MainActivity through pendingIntent.
            case 3:
                try {
                    resetActivityFlags();
                    accounts.setSelectedIndex(rowPosition);
                    AppConfig2.selectedAccountIndex = rowPosition;
                    if (AppConfig2.isTablet) {
                        // notificationsOn becomes true only when show-all is checked, the balance
                        // text is exactly "0.00" and the trimmed status is neither "ACTIVE" nor
                        // "ACTIVE PPM". For example, a checked box with balance "12.50" gives
                        // false.
                        if (AccList_xlarge.showAllBox.isChecked() && accounts.getItems().get(rowPosition).getLink().equals("0.00")
                                && !accounts.getItems().get(rowPosition).getSubtitle().trim().equals("ACTIVE")
                                && !accounts.getItems().get(rowPosition).getSubtitle().trim().equals("ACTIVE PPM")) {

                            AppConfig2.notificationsOn = AccList_xlarge.showAllBox.isChecked();
                        } else {
                            AppConfig2.notificationsOn = false;
                        }
                        // syncing mirrors the checkbox whatever the account's balance or status.
                        AppConfig2.syncing = AccList_xlarge.showAllBox.isChecked();
                        accounts.setSelectedIndex(rowPosition);
                        Intent intent = new Intent(context, AccountInfo_xlarge.class);
                        intent.putExtra("mbrsep", accounts.getItems().get(rowPosition).getId());
                        // Only the tablet path also stores the id in CountTimer.memberSeparator.
                        CountTimer.memberSeparator = accounts.getItems().get(rowPosition).getId();
                        intent.putExtra("position", rowPosition);
                        accounts.setSelectedIndex(rowPosition);
                        context.startActivity(intent);
                        break;
                    }
                    if (AccountListFragment.showAllCheckBox.isChecked() && accounts.getItems().get(rowPosition).getLink().equals("0.00")
                            && !accounts.getItems().get(rowPosition).getSubtitle().trim().equals("ACTIVE")
                            && !accounts.getItems().get(rowPosition).getSubtitle().trim().equals("ACTIVE PPM")) {

                        AppConfig2.notificationsOn = AccountListFragment.showAllCheckBox.isChecked();
                    } else {
                        AppConfig2.notificationsOn = false;
                    }
                    // Phone path: the id and position travel as extras and are also stored
                    // statically for MainActivity. pendingIntent is replaced here, so a later
                    // putAccountExtras writes into this new intent.
                    pendingIntent = new Intent(context, MainActivity.class);
                    pendingIntent.putExtra("mbrsep", accounts.getItems().get(rowPosition).getId());
                    MainActivity.accountNumber = accounts.getItems().get(rowPosition).getId();
                    AppConfig2.sessionToken = accounts.getItems().get(rowPosition).getId();
                    AppConfig2.syncing = AccountListFragment.showAllCheckBox.isChecked();
                    pendingIntent.putExtra("position", rowPosition);
                    MainActivity.accountPosition2 = rowPosition;
                    context.startActivity(pendingIntent);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Sets the static RequestTask.screen before the request is created. The map carries
            // the position and id at MainActivity.accountPosition2. Codes 6, 10 and 11 follow the
            // same pattern with other screen names.
            case 4:
                RequestTask.screen = "bills";
                resetActivityFlags();
                MainActivity.pendingBillHistoryFragment = true;
                java.util.HashMap<String, Object> billDataHistory = new HashMap<>();
                billDataHistory.put("position", MainActivity.accountPosition2);
                billDataHistory.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new RequestTask(context, billDataHistory).execute(new Long[0]);
                break;
            // Stores rowPosition, then hands the make-payment label to
            // PaymentActions.onMenuSelected rather than starting anything here.
            case 5:
                resetActivityFlags();
                MainActivity.pendingPaymentFragment = true;
                MainActivity.accountPosition2 = rowPosition;
                menuResolver.onMenuSelected(context, context.getString(R.string.make_payment), rowPosition);
                break;
            case 6:
                resetActivityFlags();
                MainActivity.pendingPaymentHistoryFragment = true;
                RequestTask.screen = "payhistory";
                java.util.HashMap<String, Object> data = new HashMap<>();
                data.put("position", MainActivity.accountPosition2);
                data.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new RequestTask(context, data).execute(new Long[0]);
                break;
            // openUsageGraph may show a message instead of navigating, depending on the account's
            // tags and meter field.
            case 7:
                resetActivityFlags();
                MainActivity.pendingAppStateFragment = true;
                java.util.HashMap<String, Object> graphData = new HashMap<>();
                graphData.put("position", MainActivity.accountPosition2);
                graphData.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                openUsageGraph(rowPosition);
                break;
            case 8:
                MainActivity.accountPosition2 = rowPosition;
                if (useGraph) {
                    resetActivityFlags();
                    MainActivity.pendingAppStateFragment = true;
                    putAccountExtras(rowPosition);
                    openUsageGraph(rowPosition);
                    break;
                }
                resetActivityFlags();
                MainActivity.pendingOutageFragment = true;
                if (AppConfig2.isTablet) {
                    RequestTask.screen = "outage";
                    HashMap<String, Object> outageData = new HashMap<>();
                    outageData.put("position", MainActivity.accountPosition2);
                    outageData.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                    new RequestTask(context, outageData).execute(new Long[]{0L});
                    break;
                }
                launchAccount(new Intent(context, MainActivity.class));
                break;
            // Same split as the non-graph path of code 8 with the "alerts" screen, but
            // accountPosition2 is not set here, so launchAccount uses the value the click listener
            // stored.
            case 9:
                resetActivityFlags();
                MainActivity.pendingAlertsFragment = true;
                if (AppConfig2.isTablet) {
                    RequestTask.screen = "alerts";
                    HashMap<String, Object> alertData = new HashMap<>();
                    alertData.put("position", MainActivity.accountPosition2);
                    alertData.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                    new RequestTask(context, alertData).execute(new Long[]{0L});
                    break;
                }
                launchAccount(new Intent(context, MainActivity.class));
                break;
            case 10:
                resetActivityFlags();
                MainActivity.pendingMeterReadingFragment = true;
                RequestTask.screen = "mtrread";
                java.util.HashMap<String, Object> meterData = new HashMap<>();
                meterData.put("position", MainActivity.accountPosition2);
                meterData.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new RequestTask(context, meterData).execute(new Long[0]);
                break;
            case 11:
                resetActivityFlags();
                MainActivity.pendingEstimateBillFragment = true;
                RequestTask.screen = "estimatebill";
                java.util.HashMap<String, Object> data2 = new HashMap<>();
                data2.put("position", MainActivity.accountPosition2);
                data2.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new RequestTask(context, data2).execute(new Long[0]);
                break;
            // Like code 5, but hands over the account-profile label.
            case 12:
                resetActivityFlags();
                MainActivity.pendingAccountLedgerFragment2 = true;
                MainActivity.accountPosition2 = rowPosition;
                menuResolver.onMenuSelected(context, context.getString(R.string.acctProf), rowPosition);
                break;
            // The account's language field must parse as an integer. Value 1 shows a message and
            // stops before the e-bill request, and a non-numeric value makes parseInt throw.
            case 13:
                resetActivityFlags();
                MainActivity.pendingENotificationsFragment = true;
                if (Integer.parseInt(accounts.getItems().get(MainActivity.accountPosition2).getLanguage()) == 1) {
                    new DialogHelper().showMessageDialog(context, "E-Bill/E-Delinquent is not available on this account.");
                    break;
                }
                // methodName is static on EBillRequestTask, so it is set before the task is
                // created.
                EBillRequestTask.methodName = "GetEbilldetails";
                java.util.HashMap<String, Object> data3 = new HashMap<>();
                data3.put("position", MainActivity.accountPosition2);
                data3.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new EBillRequestTask(context, data3).execute(new String[0]);
                break;
            // Codes 14 and 16 both run PaymentCheckTask. They differ only in the pending flag they
            // raise and in oneTimePaymentMode, which is false here and true for 16.
            case 14:
                resetActivityFlags();
                MainActivity.pendingCreditCardTabsFragment = true;
                MainActivity.oneTimePaymentMode = false;
                HashMap<String, Object> data4 = new HashMap<>();
                data4.put("position", MainActivity.accountPosition2);
                data4.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new PaymentCheckTask(context, data4).execute(new Integer[0]);
                break;
            case 15:
                resetActivityFlags();
                MainActivity.pendingBillingTabsFragment = true;
                HashMap<String, Object> data5 = new HashMap<>();
                data5.put("position", MainActivity.accountPosition2);
                data5.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                // The action is a static field on LevelizedBillingTask and is set before the task
                // runs.
                LevelizedBillingTask.action = "GetLevelizedBillingDetails";
                new LevelizedBillingTask(context, data5).execute(new Integer[0]);
                break;
            case 16:
                resetActivityFlags();
                MainActivity.pendingTabbedPaymentFragment = true;
                MainActivity.oneTimePaymentMode = true;
                HashMap<String, Object> data6 = new HashMap<>();
                data6.put("position", MainActivity.accountPosition2);
                data6.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new PaymentCheckTask(context, data6).execute(new Integer[0]);
                break;
            case 17:
                resetActivityFlags();
                MainActivity.pendingAccountLedgerFragment = true;
                // Marks the account at accountPosition2 as selected before building the ledger
                // request.
                accounts.setSelectedIndex(MainActivity.accountPosition2);
                HashMap<String, Object> data7 = new HashMap<>();
                data7.put("position", MainActivity.accountPosition2);
                data7.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                // Builds a twelve-month ledger window ending with the current month. MONTH
                // is zero-based, hence +1. Ending at month 3
                // of year Y gives a start of 4 of Y-1.
                Calendar calendar = Calendar.getInstance();
                int endmonth = calendar.get(Calendar.MONTH) + 1;
                int endyear = calendar.get(Calendar.YEAR);
                calendar.add(Calendar.MONTH, -11);
                int startmonth = calendar.get(Calendar.MONTH) + 1;
                int startyear = calendar.get(Calendar.YEAR);

                // Month and year are joined without zero padding, so month 3 is sent as "3", not
                // "03".
                data7.put("method", "GetLedgerDetails");
                data7.put("withDate", false);
                data7.put("billMonthYear", startmonth + "/" + startyear);
                data7.put("toMonthYear", endmonth + "/" + endyear);
                new AccountLedgerTask(context, data7).execute(new String[0]);
                break;
            // The method name goes to the ArrangementTask constructor rather than to a static
            // field.
            case 24:
                resetActivityFlags();
                MainActivity.pendingCreateArrangementsFragment = true;
                HashMap<String, Object> data8 = new HashMap<>();
                data8.put("position", MainActivity.accountPosition2);
                data8.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new ArrangementTask(context, data8, "GetPaymentArrangementDetails").execute(new String[0]);
                break;
            case 25:
                resetActivityFlags();
                MainActivity.pendingArrangementsFragment = true;
                HashMap<String, Object> data9 = new HashMap<>();
                data9.put("position", MainActivity.accountPosition2);
                data9.put("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                new ArrangementListTask(context, data9).execute(new String[0]);
                break;
            // Tablets open PaymentProfile_xlarge directly with the account at accountPosition2;
            // phones go through launchAccount.
            case 26:
                resetActivityFlags();
                MainActivity.pendingPaymentProfileFragment = true;
                if (AppConfig2.isTablet) {
                    Intent intent = new Intent(context, PaymentProfile_xlarge.class);
                    intent.putExtra("mbrsep", accounts.getItems().get(MainActivity.accountPosition2).getId());
                    intent.putExtra("position", MainActivity.accountPosition2);
                    context.startActivity(intent);
                    break;
                }
                launchAccount(new Intent(context, MainActivity.class));
                break;
            // No account extras are sent; the task only gets a progress text and actionListener as
            // its callback.
            case 28:
                resetActivityFlags();
                MainActivity.pendingCreateChangeUserFragment = true;
                new MaintenanceCheckTask(context, "Please Wait...", actionListener).execute(new String[0]);
                break;
        }
    }

    /**
     * Uses the same codes as handleMenuAction, and every code with an icon here also has a case
     * there. Unknown labels give -1, which buildMenuItems stores as the icon id.
     */
    private int iconFor(String menuText) {
        int action = menuResolver.getMenuCode(menuText);
        return switch (action) {
            case 3 -> R.drawable.accinfo_icon1;
            case 4 -> R.drawable.billhistory_icon1;
            case 5 -> R.drawable.payment_icon;
            case 6 -> R.drawable.phistory_icon10;
            case 7 -> R.drawable.graph_icon1;
            case 8 -> R.drawable.outage_icon10;
            case 9 -> R.drawable.alert_icon1;
            case 10 -> R.drawable.meterreadtab;
            case 11 -> R.drawable.estimatebill_tab;
            case 12 -> R.drawable.account_profile_tab;
            case 13 -> R.drawable.e_notifications_tabl;
            case 14 -> R.drawable.autopay_tab;
            case 15 -> R.drawable.levlized_tab;
            case 16 -> R.drawable.onetimepay_tab;
            case 17 -> R.drawable.accountledger;
            case 24 -> R.drawable.paymentarrangementsicon;
            case 25 -> R.drawable.arrangement_icon;
            case 26 -> R.drawable.paymentprofileicon;
            case 28 -> R.drawable.change_userid;
            default -> -1;
        };
    }

    /**
     * A missing or hidden show-all box forces notificationsOn to
     * false.
     */
    final void updateCheckState() {
        // The tablet flag decides whose static checkbox is read: AccList_xlarge's on tablets,
        // AccountListFragment's on phones. A visible box copies its checked state, so a visible
        // unchecked box gives false.
        if (AppConfig2.isTablet) {
            if (AccList_xlarge.showAllBox != null && AccList_xlarge.showAllBox.getVisibility() == View.VISIBLE) {
                AppConfig2.notificationsOn = AccList_xlarge.showAllBox.isChecked();
            } else {
                AppConfig2.notificationsOn = false;
            }
        } else {
            if (AccountListFragment.showAllCheckBox != null && AccountListFragment.showAllCheckBox.getVisibility() == View.VISIBLE) {
                AppConfig2.notificationsOn = AccountListFragment.showAllCheckBox.isChecked();
            } else {
                AppConfig2.notificationsOn = false;
            }
        }
    }

    /**
     * Clears all eighteen pending-fragment flags so a flag raised by an earlier choice cannot stay
     * set alongside the new one.
     */
    private void resetActivityFlags() {
        MainActivity.pendingBillHistoryFragment = false;
        MainActivity.pendingOutageFragment = false;
        MainActivity.pendingAppStateFragment = false;
        MainActivity.pendingPaymentFragment = false;
        MainActivity.pendingCreditCardTabsFragment = false;
        MainActivity.pendingTabbedPaymentFragment = false;
        MainActivity.pendingENotificationsFragment = false;
        MainActivity.pendingBillingTabsFragment = false;
        MainActivity.pendingArrangementsFragment = false;
        MainActivity.pendingCreateArrangementsFragment = false;
        MainActivity.pendingPaymentProfileFragment = false;
        MainActivity.pendingAlertsFragment = false;
        MainActivity.pendingAccountLedgerFragment2 = false;
        MainActivity.pendingAccountLedgerFragment = false;
        MainActivity.pendingEstimateBillFragment = false;
        MainActivity.pendingMeterReadingFragment = false;
        MainActivity.pendingPaymentHistoryFragment = false;
        MainActivity.pendingCreateChangeUserFragment = false;
    }

    /**
     * Writes extras into pendingIntent, which must already exist. createRowHolder and code 3
     * create it, so calling this before any holder is created throws NullPointerException.
     */
    private void putAccountExtras(int position) {
        MainActivity.accountPosition2 = position;
        MainActivity.accountNumber = accounts.getItems().get(position).getId();
        AppConfig2.sessionToken = accounts.getItems().get(position).getId();
        pendingIntent.putExtra("mbrsep", accounts.getItems().get(position).getId());
        pendingIntent.putExtra("position", position);
    }

    /**
     * Build the list of menu items from AppConfig.
     * Iterates configured menu labels, checks each against PaymentActions
     * for enablement, and maps to icon resources.
     *
     * @param rowPosition adapter position used for eligibility checks
     * @return list of SelectionHolder with label and icon for each enabled menu item
     */
    private ArrayList buildMenuItems(int rowPosition) {
        // Labels are localized before the enablement check, so PaymentActions sees resource
        // strings for the three mapped labels. A null quick-link list yields an empty result,
        // which bindRow treats as no links.
        ArrayList menuItems = settings.getQuickLinks();
        ArrayList result = new ArrayList();
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                String label = localizeLabel((String) menuItems.get(i));
                if (menuResolver.isMenuEnabled(label, rowPosition)) {
                    // SelectionHolder's position field carries the drawable id from iconFor, not a
                    // row position; bindRow reads it back as an image resource.
                    SelectionHolder holder = new SelectionHolder(this);
                    holder.setLabel(label);
                    holder.setPosition(iconFor(label));
                    result.add(holder);
                }
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // The row count follows the SearchState item list directly, so the list must be non-null
        // when the view asks for its size.
        return accounts.getItems().size();
    }

    /**
     * An inflation error is printed rather than thrown.
     */
    public AccountViewHolder createRowHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each holder creation replaces pendingIntent with a fresh MainActivity intent, dropping
        // extras added earlier.
        pendingIntent = new Intent(context, MainActivity.class);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder generic_holder, int position) {
        bindRow((AccountViewHolder) generic_holder, position);
    }

    /**
     * The item's id is shown as the account number, title as the name, subtitle as the status,
     * imageUrl as the due date, link as the balance, the featured flag as the outage notice and
     * author as the meter. Each try block covers fields that may be null, so one missing value
     * affects only its own texts.
     */
    public void bindRow(AccountViewHolder holder, final int rowPosition) {
        holder.accountText.setText(accounts.getItems().get(rowPosition).getId());
        holder.nameText.setText(accounts.getItems().get(rowPosition).getTitle());
        holder.statusText.setText(accounts.getItems().get(rowPosition).getSubtitle());
        try {
            // Both the placeholder "-------" and a null value show an empty due date.
            if (accounts.getItems().get(rowPosition).getImageUrl().equals("-------")) {
                holder.dueDateText.setText("");
            } else {
                holder.dueDateText.setText(accounts.getItems().get(rowPosition).getImageUrl());
            }
        } catch (NullPointerException e) {
            holder.dueDateText.setText("");
        }
        try {
            holder.balanceText.setText("$" + accounts.getItems().get(rowPosition).getLink());
            if (accounts.getItems().get(rowPosition).isFeatured()) {
                holder.outageText.setText("Outage has been reported.");
            } else {
                holder.outageText.setText("");
            }
        } catch (NullPointerException e2) {
        }
        try {
            // After "EMPTY" is removed, a value of at most one character shows "0". For example,
            // "EMPTY" becomes "" and shows "0", while "12345" is shown as is. A null author leaves
            // the meter text unchanged.
            if (accounts.getItems().get(rowPosition).getAuthor().replace("EMPTY", "").length() <= 1) {
                holder.meterText.setText("0");
            } else {
                holder.meterText.setText(accounts.getItems().get(rowPosition).getAuthor());
            }
        } catch (NullPointerException e3) {
        }

        ArrayList menuItems = buildMenuItems(rowPosition);

        int visibleCount;

        // Both drag edges pull out their hidden side layouts, and a tap on the surface opens
        // account info for this row.
        holder.swipeLayout.setShowMode(com.daimajia.swipe.SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(com.daimajia.swipe.SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.leftSwipeLay));
        holder.swipeLayout.addDrag(com.daimajia.swipe.SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.rightSwipeLay));
        holder.swipeLayout.getSurfaceView().setOnClickListener(new AccountInfoClickListener(this, rowPosition));
        boolean isMoreMenu = false;
        // With no enabled links, the more link and every button slot below AppConfig2.maxItems are
        // hidden, and moreMenus gets no new entry for this row.
        if (menuItems.size() == 0) {
            holder.moreOptionsLink.setVisibility(View.GONE);
            for (int i = 0; i < AppConfig2.maxItems; i++) {
                holder.quickLinkButtons[i].setVisibility(View.GONE);
            }
        } else {
            // Tablets show maxItems buttons, or every link when there are fewer than six. Phones
            // show three when exactly three exist, all when fewer, and otherwise two plus the more
            // link. For example, five links on a phone with maxItems of at least five gives
            // buttons for links 0 and 1, with links 2 to 4 in the overflow.
            if (AppConfig2.isTablet) {
                visibleCount = AppConfig2.maxItems;
                isMoreMenu = true;
                if (menuItems.size() < 6) {
                    visibleCount = menuItems.size();
                }
            } else if (menuItems.size() == 3) {
                visibleCount = 3;
            } else if (menuItems.size() < 3) {
                visibleCount = menuItems.size();
            } else {
                visibleCount = 2;
                isMoreMenu = true;
            }
            ArrayList<String> moreItems = new ArrayList();
            // Only indexes below maxItems are visited, so overflow labels come from that range
            // too. quickLinkButtons needs at least maxItems entries.
            for (int i = 0; i < AppConfig2.maxItems; i++) {
                if (i < visibleCount) {
                    SelectionHolder selection = (SelectionHolder) menuItems.get(i);
                    holder.quickLinkButtons[i].setVisibility(View.VISIBLE);
                    // The row position is stored as a string tag and the label as the content
                    // description; IconClickListener reads both back.
                    holder.quickLinkButtons[i].setTag(rowPosition + "");
                    holder.quickLinkButtons[i].setImageResource(selection.getPosition());
                    holder.quickLinkButtons[i].setContentDescription(selection.getLabel());
                    holder.quickLinkButtons[i].setOnClickListener(imageClickListener);
                } else {
                    holder.quickLinkButtons[i].setVisibility(View.GONE);
                    if (isMoreMenu && i < menuItems.size()) {
                        moreItems.add(((SelectionHolder) menuItems.get(i)).getLabel());
                    }
                }
            }
            // Every overflow list stored here ends with "Close", even when isMoreMenu is false.
            moreItems.add("Close");
            // Pads with nulls so set() can write at rowPosition when rows are bound out of order.
            // For example, binding row 4 first grows an empty list to five entries.
            while (moreMenus.size() <= rowPosition) {
                moreMenus.add(null);
            }
            moreMenus.set(rowPosition, moreItems);
            // On tablets the more link is not touched here; its visibility stays as the layout or
            // an earlier bind left it.
            if (!AppConfig2.isTablet) {
                if (isMoreMenu) {
                    holder.moreOptionsLink.setVisibility(View.VISIBLE);
                    holder.moreOptionsLink.setTag(rowPosition + "");
                    holder.moreOptionsLink.setOnClickListener(moreClickListener);
                } else {
                    holder.moreOptionsLink.setVisibility(View.GONE);
                }
            }
        }
        // Registers the row with the base adapter's item manager, which locates the swipe layout
        // through getSwipeLayoutResourceId.
        mItemManger.bind(holder.itemView, rowPosition);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    /**
     * Reads the overflow list bindRow stored for this row, so the row must have been bound with
     * links first. It copies the list into moreItems for an ArrayAdapter and sends item clicks to
     * DialogItemClickListener. It also stores the row in MainActivity.accountPosition2, which most
     * handleMenuAction cases read.
     */
    void showMoreDialog(final int rowPosition) {
        moreDialog = new Dialog(context);
        moreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreDialog.setContentView(R.layout.morelist);
        ListView listView = (ListView) moreDialog.findViewById(R.id.list);
        ArrayList moreList = (ArrayList) moreMenus.get(rowPosition);
        moreItems = new String[moreList.size()];
        for (int i = 0; i < moreList.size(); i++) {
            moreItems[i] = (String) moreList.get(i);
        }
        MainActivity.accountPosition2 = rowPosition;
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.moretext, R.id.moreText, moreItems));
        listView.setOnItemClickListener(new DialogItemClickListener(this));
        moreDialog.show();
    }

    /**
     * The checks run in order, and all three refusals need the tags to contain the fixed zero
     * string. A status containing "new applicant" gets the first message, a null, blank or "empty"
     * author the second, and any other such account the configured or default message. Only
     * accounts whose tags lack that string are selected and opened, in UsageGraphs_xlarge on
     * tablets or MainActivity on phones.
     */
    void openUsageGraph(int position) {
        DialogHelper dialogHelper = new DialogHelper();
        if (accounts.getItems().get(position).getSubtitle().toLowerCase(Locale.US).contains("new applicant")
                && accounts.getItems().get(position).getTags().contains("0000000000000000000000")) {
            dialogHelper.showMessageDialog(context, "Meter Usage graph is not allowed on New Applicant accounts.");
        } else if ((accounts.getItems().get(position).getAuthor() == null
                || accounts.getItems().get(position).getAuthor().trim().equals("")
                || accounts.getItems().get(position).getAuthor().toLowerCase(Locale.US).equals("empty"))
                && accounts.getItems().get(position).getTags().contains("0000000000000000000000")) {
            dialogHelper.showMessageDialog(context, "Meter number doesn't exists.");
        } else if (accounts.getItems().get(position).getTags().contains("0000000000000000000000")) {
            // A message configured in AppConfig takes precedence over the built-in text.
            if (settings.getUsageAmiVerifyEditMessage() != null) {
                dialogHelper.showMessageDialog(context, settings.getUsageAmiVerifyEditMessage());
            } else {
                dialogHelper.showMessageDialog(context, "There is no AMI meter associated with this account.");
            }
        } else {
            // The selection state matches what launchAccount writes, but it uses the passed
            // position instead of accountPosition2.
            AppConfig2.selectedAccountIndex = position;
            accounts.setSelectedIndex(position);
            MainActivity.accountPosition2 = position;
            MainActivity.accountNumber = accounts.getItems().get(position).getId();
            AppConfig2.sessionToken = accounts.getItems().get(position).getId();
            Intent intent;
            if (AppConfig2.isTablet) {
                intent = new Intent(context, UsageGraphs_xlarge.class);
            } else {
                intent = new Intent(context, MainActivity.class);
            }
            intent.putExtra("mbrsep", accounts.getItems().get(position).getId());
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }
}
