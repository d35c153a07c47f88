/*
 * Shows, edits and saves a member's bank draft (routing number, bank name, account number, name on
 * account, account type and draft day) for the item selected in the shared data cache.
 * onCreateView inflates the layout, binds the views and requests GetBankDraftDetails;
 * BankDraftLoadCallback stores the reply in bankDraftDetails and calls populateFields. Leaving the
 * routing field, or pressing Enter in it, calls lookupBankName, and its reply fills the bank name
 * and opens the other inputs. The save button runs readFields, validateFields and buildSaveParams,
 * in that order, through SaveClickListener, and BankDraftSaveCallback handles the reply.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.Session;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.PaymentActions;

import java.util.HashMap;
import java.util.Map;

public class BankDraftFragment extends BaseFragment
{
    private Bundle	arguments;
    private PaymentActions	viewHelper;
    AppUtils		xmlHelper;

    EditText		routingNumberField;
    TextView		bankNameView;
    EditText		accountNumberField;
    EditText		accountNameField;

    Spinner			draftDateSpinner;
    TableRow		draftDateRow;
    private RadioButton	checkingButton;
    private RadioButton	savingsButton;
    String			routingNumber;
    private String	bankName;
    String			accountNumber;
    String			accountName;
    String			accountType;
    String			draftDate	= null;
    private AppUtils adapterHelper;
    /**
     * When true, validateFields asks for the full account number even if the masked value is left
     * unchanged.
     */
    private boolean	accountNumberLocked	= false;

    Button			updateButton;
    Button			deleteButton;

    Session			bankDraftDetails;
    private View	rootView;
    /**
     * BankDraftLoadCallback sets this when the load reply carries an edit element; while it is
     * true, lookupBankName does nothing.
     */
    boolean editMode = false;
    /**
     * Spinner choices are read back by position. Index 0 is the empty entry, meaning no draft day
     * was chosen, and days run from 01 to 28.
     */
    String[]		draftDays	= {"", "01", "02", "03", "04", "05", "06", "07", "08",
            "09", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24",
            "25", "26", "27", "28"};

    /**
     * Each callback and listener below keeps a reference to this fragment and works directly on
     * its package-private fields.
     */
    private ResponseCallback loadCallback = new BankDraftLoadCallback (this);

    ResponseCallback saveCallback = new BankDraftSaveCallback (this);

    private View.OnClickListener updateClickListener = new SaveClickListener (this);

    private View.OnKeyListener enterKeyListener = new EnterKeyListener (this);

    private View.OnFocusChangeListener routingFocusListener = new RoutingFocusListener (this);

    ResponseCallback bankNameCallback = new BankNameCallback (this);

    private View.OnClickListener deleteClickListener = new RemoveBankDraftListener (this);

    /**
     * Both adapters wrap draftDays, so a spinner position matches the array index that readFields
     * uses.
     */
    private void setupDraftDateSpinner ()
    {
        ArrayAdapter adapter;

        if (AppConfig2.isTablet) {
            adapter = adapterHelper.createColoredSpinnerAdapter(draftDays, getActivity());
        } else {
            adapter = adapterHelper.createSizedSpinnerAdapter(draftDays, getActivity());
        }

        draftDateSpinner.setAdapter(adapter);

    }

    /**
     * The selected item's id is sent with its dashes removed, so 12-34 becomes 1234, and its
     * category is sent as location.
     */
    private void loadBankDraft ()
    {
        Map params = new HashMap();
        params.put("memberSep", dataCache.getItems()
                .get(selectedPosition).getId().replace("-", ""));
        params.put("location", dataCache.getItems()
                .get(selectedPosition).getCategory());

        new SoapRequestTask (getActivity(), loadCallback, "GetBankDraftDetails", params,
                "Bank Draft", "Please wait...", true).execute();
    }

    /**
     * Copies the trimmed inputs into fields for validation and saving. Account type becomes "0"
     * for checking, "1" for savings and empty when neither is checked, and SaveClickListener
     * reports the empty case as a missing type.
     */
    final void readFields ()
    {
        hideKeyboard();

        routingNumber = routingNumberField.getText().toString().trim();
        bankName = bankNameView.getText().toString().trim();
        accountNumber = accountNumberField.getText().toString().trim();
        accountName = accountNameField.getText().toString().trim();
        int index = draftDateSpinner.getSelectedItemPosition();
        draftDate = draftDays[index];

        if (checkingButton.isChecked()) {
            accountType = "0";
        } else if (savingsButton.isChecked()) {
            accountType = "1";
        } else {
            accountType = "";
        }

    }

    /**
     * Returns an error message about the account number, or null when the number is acceptable. It
     * rebuilds the mask that populateFields shows: ten asterisks plus the last four characters of
     * the stored number, so a stored 123456789 gives **********6789. A stored value of four
     * characters or fewer is kept whole.
     */
    final String validateFields ()
    {
        String msg = null;
        String mask = null;

        try {
            // String concatenation turns a null stored number into the text null, which gives the
            // mask **********null.
            String value = "" + bankDraftDetails.getRefreshToken();
            mask = "";

            int length = value.length();

            if (length > 4) {
                mask = "**********" + value.substring(length - 4, length);
            } else if (length > 0) {
                mask = "**********" + value;
            }
        } catch (NullPointerException e) {
            // no bank draft details loaded, the mask stays unset
        }

        if (accountNumber == null || accountNumber.isEmpty()) {
            msg = "Account Number: The required field is empty.";
        }
        if (accountNumber != null) {
            if (accountNumber.contains("*")) {
                // An entry with asterisks passes only when it equals the mask, the lock is off,
                // and the routing number, name on account and type all still match the stored
                // details. Any other masked entry must be replaced by the full number.
                if (accountNumber.equals(mask)) {
                    if (accountNumberLocked) {
                        msg = "Account Number: Please enter full Account Number.";
                    } else if (!routingNumber.equals(bankDraftDetails.getToken())
                            || !accountName.equals(bankDraftDetails.getAvatar())
                            || !accountType.equals("" + bankDraftDetails.getLevel())) {
                        msg = "Account Number: Please enter full Account Number.";
                    }
                } else {
                    msg = "Account Number: Please enter full Account Number.";
                }
            }
        }

        return msg;
    }

    /**
     * Needs a loaded bankDraftDetails. Builds the XML from the entered values plus the stored
     * cycle, old account number, old transit number and draft code, then encrypts it. It adds the
     * selected item's dash-free id, link, title and subtitle as request parameters. The name on
     * account goes in CDATA, and any "]]>" inside the name is split across two sections so it
     * can't close the section early.
     */
    final Map buildSaveParams ()
    {
        Map params;
        String xmlInput;

        xmlInput = "<bankDraftDetails>"
                + "<DraftDateEnabled>" + bankDraftDetails.isLoggedIn()
                + "</DraftDateEnabled>"
                + "<Cycle>" + escapeXml(bankDraftDetails.getEmail()) + "</Cycle>"
                + "<BankTransitNumber>" + escapeXml(routingNumber) + "</BankTransitNumber>"
                + "<BankAcctNumber>" + escapeXml(accountNumber)
                + "</BankAcctNumber>" + "<BankName>" + escapeXml(bankName) + "</BankName>"
                + "<AcctType>" + escapeXml(accountType) + "</AcctType>"
                + "<NameOnAccount><![CDATA[" + String.valueOf(accountName).replace("]]>", "]]]]><![CDATA[>") + "]]>"
                + "</NameOnAccount>"
                + "<DraftDate>" + escapeXml(draftDate) + "</DraftDate>"
                + "<OldBankAcctNumber>" + escapeXml(bankDraftDetails.getRefreshToken())
                + "</OldBankAcctNumber>"
                + "<OldBankTransitNumber>" + escapeXml(bankDraftDetails.getToken())
                + "</OldBankTransitNumber>"
                + "<DraftCode>" + escapeXml(bankDraftDetails.getPassword()) + "</DraftCode>"
                + "</bankDraftDetails>";

        // If encryption throws, the plain XML is sent.
        try {
            xmlInput = ResponseParser.encrypt(xmlInput);
        } catch (Exception e) {
        }

        String memberSep = dataCache.getItems().get(selectedPosition)
                .getId();

        params = new HashMap();

        params.put("bankDraftDetails", xmlInput);
        params.put("memberSep", memberSep.replace("-", ""));
        params.put("amount", dataCache.getItems().get(selectedPosition).getLink());
        params.put("custName", dataCache.getItems().get(selectedPosition)
                .getTitle());
        params.put("acctStatus",
                dataCache.getItems().get(selectedPosition).getSubtitle());

        return params;
    }

    /**
     * String.valueOf turns null into the text null before HTML-encoding, so a null value is sent
     * as that text instead of throwing.
     */
    private static String escapeXml (String value)
    {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void bindListeners ()
    {
        updateButton.setOnClickListener(updateClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        routingNumberField.setOnKeyListener(enterKeyListener);
        routingNumberField.setOnFocusChangeListener(routingFocusListener);
    }

    private void hideKeyboard ()
    {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Skipped entirely in edit mode. Otherwise it requests GetBankName for the trimmed routing
     * number with no progress title, or shows an error when the field is empty.
     */
    final void lookupBankName ()
    {
        if (!editMode) {
            routingNumber = routingNumberField.getText().toString().trim();

            if (routingNumber != null && !routingNumber.isEmpty()) {
                Map params = new HashMap();
                params.put("transitNumber", routingNumber);

                new SoapRequestTask (getActivity(), bankNameCallback, "GetBankName", params,
                        null, "Please wait...", true).execute();
            } else {
                showError("Routing Number: The required field is empty.");
            }
        }
    }

    /**
     * All inputs after the routing number, and both buttons, are enabled only while a bank name is
     * shown. That name comes from loaded details or from a lookup.
     */
    final void updateFieldsEnabled ()
    {
        boolean enabled = bankNameView.getText().toString().isEmpty() ? false
                : true;

        accountNumberField.setEnabled(enabled);
        accountNameField.setEnabled(enabled);
        draftDateSpinner.setEnabled(enabled);
        checkingButton.setEnabled(enabled);
        savingsButton.setEnabled(enabled);
        updateButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
    }

    /**
     * getView falls back to rootView here, because the fragment view isn't attached yet while
     * onCreateView runs.
     */
    private void initViews ()
    {
        arguments = getArguments();
        viewHelper = new PaymentActions (getActivity());

        routingNumberField = (EditText) getView().findViewById(R.id.bankrno1);
        bankNameView = (TextView) getView().findViewById(R.id.bankNameVal1);
        accountNumberField = (EditText) getView().findViewById(R.id.acctNumVal);
        accountNameField = (EditText) getView().findViewById(R.id.bankAcctVal);
        draftDateSpinner = (Spinner) getView().findViewById(R.id.draftDateVal);
        checkingButton = (RadioButton) getView().findViewById(R.id.checking);
        savingsButton = (RadioButton) getView().findViewById(R.id.savings);
        updateButton = (Button) getView().findViewById(R.id.update);
        deleteButton = (Button) getView().findViewById(R.id.delete);
        adapterHelper = new AppUtils(getActivity());
        xmlHelper = new AppUtils(getActivity());
    }

    /**
     * Shows the save result; pressing OK opens account info through AccountInfoClickListener.
     */
    void showAlert (String msg)
    {
        AlertDialog.Builder dialog;

        dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setNeutralButton("OK", new AccountInfoClickListener (this));
        dialog.show();
    }

    private void doNothing ()
    {

    }

    void showError (String errorMessage)
    {
        AlertDialog.Builder dialog;

        dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(errorMessage);
        dialog.setNeutralButton("OK", new DismissClickListener (this));
        dialog.show();
    }

    /**
     * Copies bankDraftDetails into the views. It checks the radio button for type 0 or 1 and
     * clears both for any other type, such as -1. The account field is then replaced by a mask: a
     * stored 987654321 shows **********4321. Last, the inputs are enabled or disabled according to
     * the bank name.
     */
    final void populateFields ()
    {
        routingNumberField.setText(bankDraftDetails.getToken());
        bankNameView.setText(bankDraftDetails.getDisplayName());
        accountNumberField.setText(bankDraftDetails.getRefreshToken());
        accountNameField.setText(bankDraftDetails.getAvatar());

        if (bankDraftDetails.getLevel() == 0) {
            checkingButton.setChecked(true);
        } else if (bankDraftDetails.getLevel() == 1) {
            savingsButton.setChecked(true);
        } else {
            checkingButton.setChecked(false);
            savingsButton.setChecked(false);
        }

        String value = "" + bankDraftDetails.getRefreshToken();

        String dateStr = "";
        try
        {
            // The field, not the stored value, decides whether to mask. A null number leaves the
            // field empty, so it isn't shown as a masked null.
            if (accountNumberField.length() > 0)
            {
                int length = value.length();

                if (length > 4)
                    dateStr = "**********" + value.substring(length - 4, length);
                else
                    dateStr = "**********" + value;
            }
        }
        catch(Exception ex)
        {
            dateStr = "";
            ex.printStackTrace();
        }


        accountNumberField.setText(dateStr);

        updateFieldsEnabled();
    }

    /**
     * initViews must run before loadBankDraft and setupDraftDateSpinner, because they and the load
     * callback use the views and helpers it creates.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
        parentFragment = this;
        tag = "Bank Draft";
        AppConfig2.screenIndex = 31;

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.draft_payment_ec, container,
                false);
        initViews();
        loadBankDraft();
        doNothing();

        setupDraftDateSpinner();
        bindListeners();
        return rootView;
    }

    /**
     * Falls back to the inflated rootView until the base fragment reports a view, so lookups made
     * during onCreateView still work.
     */
    @Override
    public View getView ()
    {
        View view = super.getView();
        view = view == null ? rootView : view;
        return view;
    }

}
