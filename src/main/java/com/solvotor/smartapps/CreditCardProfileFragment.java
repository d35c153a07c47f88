/*
 * Shows and fills the credit card profile form. onCreateView reads the fragment arguments, finds
 * the views, sets the buttons for profile or payment mode, fills the three spinners and then loads
 * data. Outside payment mode it asks the server for the stored profile through a SOAP task whose
 * reply goes to profileCallback; in payment mode it fills the form at once from the shared
 * SelectionState. fillForm copies the selected Filter into the fields and rebuilds the year list
 * around the stored expiry. The button and spinner listeners are separate classes that each hold
 * this fragment.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.data.AppState;
import com.solvotor.smartapps.data.Filter;
import com.solvotor.smartapps.data.SelectionState;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.CreditCardValidator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CreditCardProfileFragment extends BaseFragment {

    EditText cardNumberField, nameOnCardField, securityCodeField, zipFirstField, zipSecondField;
    CheckBox createProfileCheckBox;
    Spinner expMonthSpinner, expYearSpinner, cardTypeSpinner;

    AlertDialog confirmDialog;
    AppUtils appUtils;
    private Button submitButton, resetButton, deleteButton, backButton;
    /**
     * Static, so one builder is shared by all instances; initViews replaces it each time a view is
     * built, and showNeutralDialog shows it.
     */
    protected static AlertDialog.Builder dialogBuilder = null;

    /**
     * Year choices for expYearSpinner: a blank entry at index 0, then four-digit years.
     */
    private String[] expiryYears;
    private ArrayAdapter cardTypeAdapter = null;
    String cardName, cardNumber, cvv, expMonth, expYear,
            cardTypeCode, selectedMonth = "", selectedYear = "";
    /**
     * expiryMonth and expiryYear hold the stored month number and two-digit year;
     * selectedYearIndex is the position of that year in expiryYears, with 0 meaning the blank
     * entry.
     */
    private int expiryYear = 0, expiryMonth = 0, selectedYearIndex = 0, currentYear;
    String zipFirst, zipSecond;
    /**
     * Each index equals its month number, so month n from the profile selects position n directly;
     * index 0 is the blank choice.
     */
    private String[] monthOptions = { "", "01", "02", "03", "04", "05", "06", "07", "08",
            "09", "10", "11", "12" };
    CreditCardValidator cardValidator;
    /**
     * zipRequired starts true and is cleared by fillForm when appState.getThirdParam128() is 0.
     */
    boolean profileSaved, paymentMode, fromExpiryDate, zipRequired = true;
    String savedExpiry;
    AppState appStateHolder;
    String selectedCardType = null, pendingZip1 = null, pendingZip2 = null;
    Filter selectedFilter;
    private View contentView;

    /**
     * Builds the default year list and the card type list and attaches adapters to the three
     * spinners; it must run after initViews, which finds the spinners and creates appUtils.
     */
    private void populateSpinners() {

        expiryYears = new String[12];
        try {
            Calendar calendar = new GregorianCalendar();
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            currentYear = year;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Entry 0 is blank, entry 1 is the current year and each later entry is one more, so
            // with current year Y the list is blank, Y, Y+1 up to Y+10.
            for (int i = 0; i < 12; i++) {

                if (i == 0) {
                    expiryYears[i] = "";
                } else if (i == 1) {
                    expiryYears[i] = Integer.toString(year);
                } else {
                    year += 1;
                    expiryYears[i] = Integer.toString(year);
                }

            }

        } catch (Exception e) {
        }

        String cardType[];
        try {
            // A null card-type list throws on size() before the null check and so reaches the
            // catch, which gives the same default labels as the else branch.
            String[] cardTypes = new String[appState.getCardTypes().size()];
            if (appState.getCardTypes() != null) {
                cardType = appState.getCardTypes().toArray(cardTypes);
                // Server names are renamed to the labels fillForm searches for when it picks the
                // card type: American Express becomes AMEX, Visa becomes VISA and Master becomes
                // Mastercard.
                for (int i = 0; i < cardType.length; i++) {
                    if (cardType[i].equals("American Express")) {
                        cardType[i] = "AMEX";
                    }
                    if (cardType[i].equals("Visa")) {
                        cardType[i] = "VISA";
                    }
                    if (cardType[i].equals("Master")) {
                        cardType[i] = "Mastercard";
                    }
                }
            } else {
                cardType = new String[]{"Select", "VISA", "Mastercard", "Discover", "AMEX"};
            }

        } catch (Exception e) {
            cardType = new String[]{"Select", "VISA", "Mastercard", "Discover", "AMEX"};
        }

        ArrayAdapter expiryMonthAdapter;
        ArrayAdapter expiryYearAdapter;
        // Tablets use the coloured adapter and phones the plain one; fillForm repeats the same
        // choice when it rebuilds the year adapter.
        if (preferences.isTablet()) {
            expiryMonthAdapter = appUtils.createColoredSpinnerAdapter(monthOptions, getActivity());
            expiryYearAdapter = appUtils.createColoredSpinnerAdapter(expiryYears, getActivity());
            cardTypeAdapter = appUtils.createColoredSpinnerAdapter(cardType, getActivity());
        } else {
            expiryMonthAdapter = appUtils.createSpinnerAdapter(monthOptions, getActivity());
            expiryYearAdapter = appUtils.createSpinnerAdapter(expiryYears, getActivity());
            cardTypeAdapter = appUtils.createSpinnerAdapter(cardType, getActivity());
        }

        expMonthSpinner.setAdapter(expiryMonthAdapter);
        expYearSpinner.setAdapter(expiryYearAdapter);
        cardTypeSpinner.setAdapter(cardTypeAdapter);
    }

    /**
     * Listener objects are built at construction, each receiving this fragment, and are attached
     * in bindListeners.
     */
    private View.OnClickListener submitListener = new CreditCardSubmitListener(this);
    private View.OnClickListener clearListener = new ClearFormClickListener(this);
    private View.OnClickListener deleteListener = new DeleteProfileClickListener(this);
    private View.OnClickListener paymentListener = new PaymentClickListener(this);
    private AdapterView.OnItemSelectedListener expMonthListener = new ExpirationMonthSelectedListener(this);
    private AdapterView.OnItemSelectedListener expYearListener = new ExpirationYearSelectedListener(this);

    /**
     * Outside payment mode the form is filled later from the server reply; in payment mode it is
     * filled at once from the shared selection.
     */
    private void loadProfile() {
        Map<String, String> params;
        if (!paymentMode) {
            params = new HashMap<>();
            params.put("memberNumber", dataCache.getCategory());
            params.put("paymentType", "CC");
            // Asks GetPaymentProfile for the member's card profile, using dataCache.getCategory()
            // as the member number; the reply goes to profileCallback.
            SoapRequestTask task = new SoapRequestTask(getActivity(), profileCallback, "GetPaymentProfile", params, "Credit Card Profile", "Please wait...", true);
            task.execute();
        } else {
            selectedFilter = SelectionState.getInstance().getSelected();
            fillForm();

        }
    }

    private void bindListeners() {
        submitButton.setOnClickListener(submitListener);
        resetButton.setOnClickListener(clearListener);
        deleteButton.setOnClickListener(deleteListener);
        backButton.setOnClickListener(paymentListener);
        expMonthSpinner.setOnItemSelectedListener(expMonthListener);
        expYearSpinner.setOnItemSelectedListener(expYearListener);
    }

    /**
     * Copies the selected Filter into the form and adjusts the layout to two appState flags.
     * selectedFilter must be set before the call; a NullPointerException anywhere, such as from a
     * null filter or a missing view, is printed and stops the fill at that point.
     */
    final void fillForm() {
        try {
            // A value of 0 hides the zip code inputs and marks the zip as not required; tablets
            // hide a label and a layout, phones a single table row.
            if (appState.getThirdParam128() == 0) {
                zipRequired = false;
                TextView txt;
                LinearLayout lay;
                if (preferences.isTablet()) {
                    txt = (TextView) getView().findViewById(R.id.zipcode);
                    lay = (LinearLayout) getView().findViewById(R.id.zip_val_lay);
                    txt.setVisibility(View.GONE);
                    lay.setVisibility(View.GONE);
                } else {
                    TableRow row = (TableRow) getView().findViewById(R.id.zip_lay);
                    row.setVisibility(View.GONE);
                }
            }

            // A value of 1 or more marks the security code label with an asterisk.
            if (appState.getCcProfileParamConfig() >= 1) {
                TextView txt = (TextView) getView().findViewById(R.id.security);
                txt.setText("*Security Code:");
            }

            // An empty description means there is no stored card, so the form stays blank and only
            // the delete button is hidden.
            if (!selectedFilter.getDescription().isEmpty()) {
                nameOnCardField.setText(selectedFilter.getDescription());
                cardNumberField.setText(selectedFilter.getName());
                // The security code field is filled from the filter path only outside payment
                // mode, and only when the path is neither empty nor the text null.
                if (!paymentMode && !selectedFilter.getPath().isEmpty() && !selectedFilter.getPath().equals("null")) {
                    securityCodeField.setText(selectedFilter.getPath());
                } else {
                    securityCodeField.setText("");
                }

                // The expiry month comes from getSize and the two-digit expiry year from getLimit.
                expiryMonth = selectedFilter.getSize();
                expiryYear = selectedFilter.getLimit();

                expiryYears = new String[12];
                try {
                    Calendar calendar = new GregorianCalendar();
                    int month = calendar.get(Calendar.MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    currentYear = year;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int period = 12;
                    // an expiry year already past starts the list at that year
                    if (expiryYear != 0 &&
                            (expiryYear < Integer.parseInt(Integer.valueOf(currentYear).toString().substring(2, 4)))) {
                        // Applies when the stored year is below the last two digits of the current
                        // year. For example, an expiry three years back gives period 15, so the
                        // list starts at the expiry year with the prefix 20 and still ends ten
                        // years after the current year, which lets the stored year be selected.
                        period = 12 + currentYear % 100 - expiryYear;
                        expiryYears = new String[period];
                        year = Integer.parseInt(Integer.valueOf("20" + expiryYear).toString());
                    }
                    for (int i = 0; i < period; i++) {

                        if (i == 0) {
                            expiryYears[i] = "";
                        } else if (i == 1) {
                            expiryYears[i] = Integer.toString(year);
                        } else {
                            year += 1;
                            expiryYears[i] = Integer.toString(year);
                        }

                    }


                } catch (Exception e) {
                }
                try {
                    // Matches the two-digit expiry year against the last two digits of entries 1
                    // to 11 and keeps the first match; with no match by entry 11, the blank entry
                    // 0 is chosen. A failure here is swallowed and leaves the index from an
                    // earlier call.
                    for (int j = 1; j < 12; j++) {
                        if (expiryYear == Integer.parseInt(expiryYears[j].substring(2, 4))) {
                            selectedYearIndex = j;
                            break;
                        } else if (j == 11) {
                            selectedYearIndex = 0;
                        }
                    }
                } catch (Exception e) {
                }
                // Month n selects monthOptions[n], so month 3 selects 03.
                expMonthSpinner.setSelection(expiryMonth);
                // The year adapter is rebuilt because expiryYears may now hold more than twelve
                // entries or start at a past year.
                ArrayAdapter rebuiltYearAdapter = preferences.isTablet()
                        ? appUtils.createColoredSpinnerAdapter(expiryYears, getActivity())
                        : appUtils.createSpinnerAdapter(expiryYears, getActivity());
                expYearSpinner.setAdapter(rebuiltYearAdapter);
                expYearSpinner.setSelection(selectedYearIndex);


                try {
                    // Counts 1 to 4 pick VISA, Mastercard, Discover and AMEX by a case-insensitive
                    // label match; any other count leaves the card type spinner as it was.
                    if (selectedFilter.getCount() == 1) {
                        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                            if ("VISA".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                                cardTypeSpinner.setSelection(i);
                            }
                        }
                    } else if (selectedFilter.getCount() == 2) {
                        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                            if ("Mastercard".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                                cardTypeSpinner.setSelection(i);
                            }
                        }
                    } else if (selectedFilter.getCount() == 3) {
                        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                            if ("Discover".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                                cardTypeSpinner.setSelection(i);
                            }
                        }
                    } else if (selectedFilter.getCount() == 4) {
                        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                            if ("AMEX".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                                cardTypeSpinner.setSelection(i);
                            }
                        }
                    }
                } catch (Exception e) {
                }


                try {
                    // The zip code is read from getMode as text. Nine characters split into 5 and
                    // 4, so 123456789 gives 12345 and 6789; five characters fill only the first
                    // box; any other length leaves both boxes unchanged.
                    String postVeriCode = "" + selectedFilter.getMode();
                    if (postVeriCode.length() == 9) {
                        zipFirstField.setText(postVeriCode.substring(0, 5));
                        zipSecondField.setText(postVeriCode.substring(5, 9));
                        zipFirst = postVeriCode.substring(0, 5);
                        zipSecond = postVeriCode.substring(5, 9);
                    } else if (postVeriCode.length() == 5) {
                        zipFirstField.setText(postVeriCode.substring(0, 5));
                        zipFirst = postVeriCode.substring(0, 5);
                        zipSecond = "";
                    }
                } catch (Exception e) {
                }
                // In payment mode the create-profile box is ticked only when the SelectionState
                // index is 1.
                if (paymentMode) {
                    if (SelectionState.getInstance().getIndex() == 1) {
                        createProfileCheckBox.setChecked(true);
                    } else {
                        createProfileCheckBox.setChecked(false);
                    }
                }
            } else {
                deleteButton.setVisibility(View.GONE);
            }

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Adds an OK button handled by NoOpDialogListener2 and shows the shared static builder, so
     * initViews must have run first or dialogBuilder is still null.
     */
    final void showNeutralDialog() {

        dialogBuilder.setNeutralButton("OK", new NoOpDialogListener2(this));
        dialogBuilder.show();

    }

    /**
     * Shows a message that cannot be cancelled, whose OK button is handled by
     * AccountInfoClickListener2.
     */
    void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new AccountInfoClickListener2(this));
        builder.show();
    }

    /**
     * Runs inside onCreateView before the view is attached, so each getView() call here returns
     * contentView through the override below.
     */
    private void initViews() {
        cardValidator = new CreditCardValidator();
        cardNumberField = (EditText) getView().findViewById(R.id.cardno1);
        nameOnCardField = (EditText) getView().findViewById(R.id.nameoncredit1);
        securityCodeField = (EditText) getView().findViewById(R.id.security1);
        zipFirstField = (EditText) getView().findViewById(R.id.zipcode1);
        zipSecondField = (EditText) getView().findViewById(R.id.zipcode2);
        expMonthSpinner = (Spinner) getView().findViewById(R.id.expiredate1);
        expYearSpinner = (Spinner) getView().findViewById(R.id.expiredate2);
        cardTypeSpinner = (Spinner) getView().findViewById(R.id.cardTypeSpinner);

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);

        submitButton = (Button) getView().findViewById(R.id.submit);
        resetButton = (Button) getView().findViewById(R.id.reset);
        deleteButton = (Button) getView().findViewById(R.id.delete);
        backButton = (Button) getView().findViewById(R.id.back);
        createProfileCheckBox = (CheckBox) getView().findViewById(R.id.createprofile);

        appUtils = new AppUtils(getActivity());

    }

    /**
     * Payment mode shows Continue, the back button and the create-profile box and hides reset and
     * delete; the box is hidden again when appState.getThirdParam128() is 0. Profile mode shows
     * the reverse set.
     */
    private void updateButtons() {
        if (paymentMode) {
            submitButton.setText(getString(R.string.str_continue));
            backButton.setVisibility(View.VISIBLE);
            createProfileCheckBox.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            if (appState.getThirdParam128() == 0) {
                createProfileCheckBox.setVisibility(View.GONE);
            }
        } else {
            submitButton.setText(getString(R.string.submit));
            resetButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            createProfileCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.payment_profile_cc, container, false);
        Bundle args = getArguments();
        // Without arguments paymentMode stays false, so the profile is loaded from the server.
        if (args != null) {
            this.memberSeparator = args.getString("mbrsep");
            this.selectedPosition = args.getInt("position");
            this.paymentMode = args.getBoolean("payment");
            this.fromExpiryDate = args.getBoolean("frmExpDate");
        }
        // Order matters: views are found first, and the spinners get adapters before loadProfile
        // so that fillForm can search cardTypeAdapter and replace the year adapter. Listeners are
        // bound last.
        initViews();
        updateButtons();
        populateSpinners();
        loadProfile();
        bindListeners();
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window rather than resizing it when the keyboard opens. The action bar is
        // hidden when AppConfig2.osVersion is above 3.00, and any exception there, such as from a
        // null action bar, is ignored.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            if (AppConfig2.osVersion > 3.00) {
                getActivity().getActionBar().hide();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks before deleting: OK goes to ConfirmDeleteProfileListener and Cancel to
     * DismissDialogListener2. The dialog is kept in confirmDialog and is not dismissed by touches
     * outside it.
     */
    public void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("You are about to delete your Credit Card Profile. Do you want to do this?");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new ConfirmDeleteProfileListener(this));
        builder.setNegativeButton("Cancel", new DismissDialogListener2(this));
        confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();

    }

    /**
     * Falls back to the inflated layout while the fragment's own view is still null, which is the
     * case during onCreateView; initViews, and fillForm in payment mode, rely on this.
     */
    @Override
    public View getView() {
        View view = super.getView();
        return view != null ? view : contentView;
    }

    /**
     * Callbacks bound to this fragment; profileCallback receives the GetPaymentProfile reply
     * requested by loadProfile.
     */
    com.solvotor.smartapps.tasks.ResponseCallback paymentProfileCallback = new PaymentProfileCallback(this);
    private com.solvotor.smartapps.tasks.ResponseCallback profileCallback = new AccountLoadCallback(this);
}
