package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.dashboard.AccountPaymentAdapter;
import com.solvotor.smartapps.dashboard.ItemCheckListener;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.tasks.PaymentProfilesTask;
import com.solvotor.smartapps.tasks.ProceedCallback;
import com.solvotor.smartapps.ui.SessionState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the user's accounts with checkboxes, keeps a total of the checked balances, and builds the
 * items for a multi-account payment. Index i in checkedStates always refers to index i in
 * dataCache.getAccounts().
 */
public class AccountListFragment2 extends BaseFragment {
    private View rootView;

    private ListView accountsList;

    /**
     * Multiple payment
     */
    private Button multiPaymentButton;

    /**
     * PPM information
     */
    Button ppmInfoButton;

    /**
     * Past due information
     */
    private Button pastDueInfoButton;

    private RelativeLayout pastDueLayout;

    /**
     * True only when the app's past-due flag is nonzero and the non-PPM past-due sum is nonzero.
     * It is set in initCheckedStates.
     */
    boolean hasPastDue = false;

    /**
     * The total balance
     */
    TextView totalBalance;

    /**
     * The amount past due
     */
    private TextView pastDueBalance;

    /**
     * Checked state of each account in the list
     */
    ArrayList checkedStates;

    /**
     * Click listener invoked for payments
     */
    private View.OnClickListener multiPaymentListener = new MultiPaymentClickListener(this);

    /**
     * Click listener invoked for PPM info
     */
    private View.OnClickListener ppmInfoListener = new InvoiceDialogListener(this);

    /**
     * Click listener invoked for past due info
     */
    private View.OnClickListener pastDueInfoListener = new PpmInfoClickListener(this);

    /**
     * Listener invoked when an account is checked
     */
    private ItemCheckListener checkedChangeListener = new CheckedChangeListener(this);

    /**
     * Callback executed when proceeding with payment
     */
    ProceedCallback submitCallback = new PaymentConfirmCallback(this);

    /**
     * Initializes checkbox states for account selection
     */
    private void initCheckedStates() {
        // checkedStates must be the same size as the accounts list, because every loop reads both
        // lists by the same index.
        int listSize = dataCache.getItems().size();
        checkedStates = new ArrayList<Boolean>(listSize);

        // Pre-check all accounts
        for (int i = 0; i < listSize; ++i) {
            checkedStates.add(true);
        }

        // Set whether past due will be shown
        hasPastDue = appState.getPastDueEnabled() != 0 && totalPastDue() != 0;
    }

    /**
     * Binds click listeners to views
     */
    private void bindListeners() {
        multiPaymentButton.setOnClickListener(multiPaymentListener);
        ppmInfoButton.setOnClickListener(ppmInfoListener);
        pastDueInfoButton.setOnClickListener(pastDueInfoListener);
    }

    private void initExtras() {
        // Left empty
    }

    /**
     * Gets the visibility of the PPM button (visible if any account is checked
     * and matching some criteria; otherwise hidden).
     *
     * @return view constant declaring the visibility state
     */
    final int getPpmVisibility() {
        int checkedCount = 0;

        // Count checked accounts that meet the PPM criteria
        for (int i = 0; i < dataCache.getItems().size(); i++) {
            // An account counts toward the PPM button when its language parses to 1, its source
            // and region are non-empty, and its source is above zero. A non-numeric language or
            // source throws NumberFormatException.
            if (dataCache.getItems().get(i).getLanguage() != null
                    && Integer.parseInt(dataCache.getItems().get(i).getLanguage()) == 1) {
                if (dataCache.getItems().get(i).getSource() != null
                        && !dataCache.getItems().get(i).getSource().equals("")
                        && dataCache.getItems().get(i).getRegion() != null
                        && !dataCache.getItems().get(i).getRegion().equals("")) {
                    // Commas are removed before parsing, so "1,250.00" becomes 1250.0.
                    if (Double.parseDouble(dataCache.getItems().get(i)
                            .getSource().replace(",", "")) > 0) {
                        if ((Boolean) checkedStates.get(i)) {
                            checkedCount++;
                        }
                    }
                }
            }
        }
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        return checkedCount == 0 ? View.GONE : View.VISIBLE;
    }

    /**
     * Gets the past due total of the non-PPM accounts
     *
     * @return sum as a double
     */
    private double totalPastDue() {
        double total = 0.0d;
        int listSize = dataCache.getItems().size();
        for (int i = 0; i < listSize; i++) {
            // Skips an account whose url contains a minus sign, parses to zero or less, or whose
            // subtitle mentions PPM. The minus test runs first, so "-12.50" is never parsed. "0"
            // adds nothing and "1,020.75" adds 1020.75. Any other non-numeric value adds nothing.
            if (dataCache.getItems().get(i).getUrl().contains("-")
                    || AccountPaymentAdapter.parsePastDue(dataCache.getItems().get(i)
                    .getUrl()) <= 0
                    || dataCache.getItems().get(i).getSubtitle()
                    .contains("PPM")) {
                // do nothing
            } else {
                total = total
                        + Double.parseDouble(dataCache.getItems().get(i)
                        .getUrl().replace(",", ""));
            }
        }
        return total;
    }

    /**
     * Recalculates the total balance of the checked accounts, and returns it
     *
     * @return sum as a double
     */
    final double updateTotals() {
        double pendingTotal = 0.0;

        // Iterate over list of cached items
        for (int i = 0; i < dataCache.getItems().size(); i++) {
            // Add checked accounts to the total
            if ((Boolean) checkedStates.get(i)) {
                // If PPM account with a PPM amount
                if (dataCache.getItems().get(i).getSubtitle()
                        .contains("PPM")
                        && dataCache.getItems().get(i).getSource() != null
                        && !dataCache.getItems().get(i).getSource().equals("")) {
                    // Add the PPM amount to the pending total
                    pendingTotal += Double.parseDouble(dataCache.getItems().get(i)
                            .getSource().replace(",", ""));
                }
                // Otherwise
                else {
                    // Add balance (surfaced in link field)
                    pendingTotal = pendingTotal + Double
                            .parseDouble(dataCache.getItems().get(i).getLink()
                                    .replace(",", ""));
                }
            }
        }

        // If any accounts are checked, show the multi-payment button
        if (checkedStates.contains(true)) {
            multiPaymentButton.setVisibility(View.VISIBLE);
        }
        // Otherwise hide it
        else {
            multiPaymentButton.setVisibility(View.GONE);
        }
        return pendingTotal;
    }

    /**
     * Builds payment items from the checked accounts, then starts the
     * payment profiles task.
     */
    final void submitPayment() {
        // Resets the shared SessionState and Layout singletons before refilling them, so items
        // from an earlier payment never carry over.
        SessionState.getInstance().reset();
        SessionState appState = SessionState.getInstance();
        Layout.getInstance().reset();
        Layout layout = Layout.getInstance();
        double billAmount = 0.0d;
        ArrayList items = new ArrayList();
        Product product;
        boolean enableAutoPay = false;
        for (int i = 0; i < checkedStates.size(); i++) {
            if ((Boolean) checkedStates.get(i)) {
                // A parse failure or a non-positive amount sets billAmount to 0 instead of
                // stopping the payment.
                try {
                    if (dataCache.getItems().get(i)
                            .getSubtitle().contains("PPM")) {
                        if (dataCache.getItems().get(i).getSource() != null
                                && !dataCache.getItems().get(i).getSource().equals("")) {
                            billAmount = Double.parseDouble(dataCache.getItems().get(i)
                                    .getSource().replace(",", ""));
                        } else
                            billAmount = 0.0;
                    } else {
                        if (dataCache.getItems().get(i).getLink()
                                .isEmpty()) {
                            billAmount = 0.0;
                        } else {
                            billAmount = Double.parseDouble(dataCache.getItems().get(i).getLink()
                                    .replace(",", ""));
                        }
                    }
                    if (billAmount <= 0) {
                        billAmount = 0.0;
                    }
                } catch (Exception e) {
                    billAmount = 0.0;
                }

                product = new Product();
                product.setName(dataCache.getItems().get(i).getId());
                product.setSku(dataCache.getItems().get(i).getSubtitle());
                product.setBrand(dataCache.getItems().get(i).getSummary());
                // This parse sits outside the try above, so the link must be numeric here.
                product.setMinValue(Double.parseDouble(dataCache.getItems().get(i).getLink()
                        .replace(",", "")));
                product.setModel(dataCache.getItems().get(i).getSource());
                product.setRank(dataCache.getItems().get(i).getPosition());
                double defaultPayment = dataCache.getItems().get(i).getRating();
                // For a non-PPM account with a positive rating and bill, the rating is added to
                // the weight and autopay turns on. A bill of 80.00 with a rating of 20.00 gives
                // weight 100.00 and max value 20.00. PPM accounts keep their bill as it is.
                if (defaultPayment > 0 && billAmount > 0) {
                    if (dataCache.getItems().get(i).getSubtitle()
                            .contains("PPM")) {
                    } else {
                        billAmount = billAmount + defaultPayment;
                        enableAutoPay = true;
                        product.setMaxValue(defaultPayment);
                    }
                }
                product.setWeight(billAmount);
                items.add(product);
            }
        }
        appState.setAutoPayEnabled(enableAutoPay);
        layout.setItems(items);
        HashMap params = new HashMap();
        // The task gets only the selected account's position and id. The checked accounts travel
        // through Layout.
        params.put("position", selectedPosition);
        params.put("mbrsep", dataCache.getItems().get(selectedPosition).getId());
        new PaymentProfilesTask(getActivity(), params).execute(new String[0]);
    }

    /**
     * Sets local variables using found views
     */
    private void bindViews() {
        accountsList = (ListView) getView().findViewById(R.id.accountsList);
        multiPaymentButton = (Button) getView().findViewById(R.id.mulPayment);
        ppmInfoButton = (Button) getView().findViewById(R.id.ppmInfo);
        pastDueInfoButton = (Button) getView().findViewById(R.id.pastDueInfo);
        totalBalance = (TextView) getView().findViewById(R.id.totalbal);
        pastDueBalance = (TextView) getView().findViewById(R.id.toatlPastDueBal);
        pastDueLayout = (RelativeLayout) getView().findViewById(R.id.pastDueLay);
    }

    /**
     * Hides or shows buttons as necessary
     */
    private void updateButtons() {
        // If selected account is secondary, suppress payment
        if (dataCache.getItems().get(selectedPosition).isPublished()) {
            multiPaymentButton.setEnabled(false);
        }

        // The extra past-due label is shown only on tablets.
        if (hasPastDue && AppConfig2.isTablet) {
            ((TextView) getView().findViewById(R.id.pastdue_bal)).setVisibility(View.VISIBLE);
        }
        // Must run after initCheckedStates, because getPpmVisibility reads checkedStates.
        ppmInfoButton.setVisibility(getPpmVisibility());
    }

    /**
     * Creates and assigns the account list adapter
     */
    private void setupAdapter() {
        accountsList.setAdapter(new AccountPaymentAdapter(getActivity(), hasPastDue, checkedChangeListener, checkedStates));
        // A cache color hint of 0 (transparent) keeps scrolling from painting a solid color over
        // the list background.
        accountsList.setCacheColorHint(0);
        // updateTotals also sets the multi-payment button's visibility.
        totalBalance.setText(numberFormat.format(updateTotals()));
        if (hasPastDue) {
            pastDueBalance.setText(numberFormat.format(totalPastDue()));
        } else {
            pastDueLayout.setVisibility(View.GONE);
        }
    }

    // Creates the view of the account list
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentFragment = this;
        tag = "Account Info";
        // A static value shared by the whole app, reset to 3 every time this view is created.
        AppConfig2.screenIndex = 3;
        super.onCreateView(inflater, container, savedInstanceState);

        // rootView must be set before bindViews, because r() falls back to it during creation.
        rootView = inflater.inflate(R.layout.info_accs_list, container, false);

        // The order matters. Views are bound first, checkedStates and hasPastDue must exist before
        // updateButtons and setupAdapter read them, and listeners are attached last.
        bindViews();
        initCheckedStates();
        updateButtons();
        setupAdapter();
        bindListeners();
        initExtras();

        return rootView;
    }

    // Falls back to the inflated view while the fragment has none yet
    @Override
    public View getView() {
        View view = super.getView();
        return view == null ? rootView : view;
    }
}
