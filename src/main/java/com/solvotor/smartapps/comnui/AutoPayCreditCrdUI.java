/*
 * Runs a screen for setting up, changing or deleting Auto-Pay by credit card for a member's
 * accounts. onCreate starts a load task. The loaded XML is parsed by loadAutoPayData into cardData
 * and two account lists: regular Auto-Pay rows and prepay (PPM) rows. bindViews, populateViews and
 * populateDropdowns then fill the form. On submit or delete, validateAndSubmit checks the fields
 * and calls buildRequest, which writes an XML payload from the form and from every list row into
 * intentExtras. A confirmation dialog follows. The static checked arrays on the two list adapters
 * hold each row's state at load time, and buildAccountsXml compares them with the current
 * checkboxes to find added and removed accounts.
 */
package com.solvotor.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.dashboard.AutoPayListAdapter;
import com.solvotor.smartapps.dashboard.OneTimePaymentAdapter2;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.tasks.AutoPayTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.CreditCardValidator;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Form screen built on CountTimer, whose members memberSeparator, accountPosition, billingData,
 * intentExtras and sessionManager it reads and writes directly.
 */
public class AutoPayCreditCrdUI extends CountTimer {

    /**
     * The one date picker that is open, kept so that a second call to showDatePicker can dismiss
     * it first.
     */
    private DatePickerDialog datePicker = null;
    /**
     * Choices "01" to "28" with a blank first entry, given to AutoPayListAdapter as its first
     * spinner adapter in populateViews.
     */
    String[] monthOptions = new String[]{"", "01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};

    /**
     * Choices "01" to "31" with a blank first entry, given to AutoPayListAdapter as its day
     * adapter in populateViews.
     */
    String[] dayOptions = new String[]{"", "01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"};
    DialogHelper alertHelper;
    EditText nameOnCardField;
    EditText cardNumberField;
    Spinner cardTypeSpinner;
    EditText securityCodeField;
    ListView accountListView, ppmListView;
    RelativeLayout headingsLayout, param36HeadingsLayout, headingsDDLayout, param36DDHeadingsLayout;
    TableLayout headingsTable, param36HeadingsTable;
    RelativeLayout accountsLayout, ppmListLayout;
    EditText zipField, zipExtField;
    EditText emailField;
    EditText endDateField;
    Button submitButton, deleteButton;
    Button endDatePickerButton;
    Spinner expMonthSpinner, expYearSpinner;
    /**
     * Card type names shown in cardTypeSpinner, after populateDropdowns has renamed them; their
     * positions are the type codes sent to the server.
     */
    String[] cardTypes = null;

    /**
     * Month strings added in populateDropdowns, used only to find the spinner index of the stored
     * expiration month.
     */
    ArrayList monthValues;
    /**
     * Year strings from buildYearOptions, used to find the spinner index of the stored expiration
     * year.
     */
    ArrayList yearValues;
    ArrayList cardTypeNames;
    /**
     * Payload rebuilt from scratch by each buildRequest call and then appended to by
     * buildAccountsXml.
     */
    StringBuffer requestXml;
    /**
     * Current checkbox state of each Auto-Pay row, filled in by buildAccountsXml and scanned by
     * buildRequest to check that at least one account is selected.
     */
    boolean[] accountChecked;
    /**
     * Current checkbox state of each PPM row, filled in and scanned in the same way as
     * accountChecked.
     */
    boolean[] ppmChecked;
    ArrayList allAccounts, autoPayAccounts, ppmAccounts;
    /**
     * Static, so the value parsed by the last load is shared by every instance of the screen.
     */
    static Boolean prePayEnabled = false;
    /**
     * discountThreshold holds the negated DiscThreshold from the server, so it compares with the
     * positive threshold the user types; minAutoPayAmount is used as parsed.
     */
    Double minAutoPayAmount, discountThreshold;
    /**
     * Server values keyed by the tag names in loadAutoPayData; any tag that cannot be read is
     * stored as "".
     */
    HashMap cardData;
    ArrayList itemList;
    /**
     * When set, onResume fetches the data again with a fresh load task.
     */
    boolean needsReload = false;
    /**
     * Set by buildAccountsXml when a row check fails, so that buildRequest and validateAndSubmit
     * skip their own messages and the confirmation dialog.
     */
    boolean accountValidationFailed = false;
    /**
     * Makes sure the draft warning in checkDraftAccount is shown at most once.
     */
    boolean draftWarningShown = false;
    /**
     * From CCDueDateFlag; chooses the heading layout in bindViews and enables the due-date
     * checkbox path in buildAccountsXml.
     */
    boolean dueDateEnabled = false;
    /**
     * True if any loaded account has OneTimeFlag "true"; sent as OneTimeFlag 1 or 0.
     */
    boolean oneTimeFlag = false;
    SpinnerAdapter cardTypeAdapter;
    private AppUtils helper;
    private AppPreferences sessionStore;
    private String sessionId;
    private String[] yearOptions;
    private CreditCardValidator cardValidator;
    /**
     * Year, zero-based month and day last given to the date picker, in Calendar's convention,
     * which DatePickerDialog also uses.
     */
    int calYear;
    int calMonth;
    int calDay;
    private DatePickerDialog.OnDateSetListener dateSetListener = new AutoPayCreditEndDateListener(AutoPayCreditCrdUI.this);

    /**
     * Parses statusFlag from an account map.
     * Returns 0 if the value is null or empty.
     */
    private int parseStatusFlag(HashMap account) {
        String flag = (String) account.get("statusFlag");
        if (flag != null && flag.isEmpty()) {
            flag = "0";
        }
        return Integer.parseInt(flag != null ? flag : "0");
    }

    /**
     * Shows date picker pre-filled with the given MM/dd/yyyy date, or today if none can be parsed.
     */
    void showDatePicker(String existingDate) {

        try {
            Calendar cal = Calendar.getInstance();

            if (existingDate != null && existingDate.length() > 0) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    cal.setTime(sdf.parse(existingDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    
            calYear = cal.get(Calendar.YEAR);
            calMonth = cal.get(Calendar.MONTH);
            calDay = cal.get(Calendar.DAY_OF_MONTH);
    
            // Dismissing the old dialog first means repeated taps never stack two pickers on
            // screen.
            if (datePicker != null) {
                datePicker.dismiss();
            }

            // Only on API level 24 is the material light alert theme passed explicitly; every
            // other level uses the default constructor.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                datePicker = new DatePickerDialog(this,
                        android.R.style.Theme_Material_Light_Dialog_Alert,
                        dateSetListener, calYear, calMonth, calDay);
            } else {
                datePicker = new DatePickerDialog(this,
                        dateSetListener, calYear, calMonth, calDay);
            }
            datePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // "&" must be replaced first. Otherwise the "&" inside the entities added by the later
        // replacements would be escaped again, and "<" would end up as "&amp;lt;". A null value
        // returns null, and string concatenation then writes the text "null".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Negates the amount before formatting it with the shared amount format, for example "25.00"
     * becomes -25 formatted. Zero is left as it is, so it is not formatted as a negative zero. On
     * a parse failure (an Exception) the input is returned unchanged. An Error returns "".
     */
    private String formatAmount(String amount) {
        try {
            Double formattedAmount = Double.parseDouble(amount);
            if (formattedAmount != 0) {
                formattedAmount = Double.valueOf(-formattedAmount);
            }
            DecimalFormat formatter = AppUtils.createAmountFormat();
            amount = formatter.format(formattedAmount);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            amount = "";
        }
        return amount;
    }

    /**
     * apply=true validates the whole card form and shows the Auto-Pay confirmation. apply=false
     * takes the delete path, which checks only the e-mail before asking to confirm. Checks run in
     * a fixed order, and the first failure shows its message, focuses the field and stops. Any
     * exception shows a generic message.
     */
    public void validateAndSubmit(boolean apply, boolean delete) {
        try {
            if (apply) {
                if (nameOnCardField.getText().toString().length() <= 0) {
                    alertHelper.showMessageDialog(this, "Name on Card: Please enter the name as shown on the card.");
                    nameOnCardField.requestFocus();
                } else if (AppUtils.hasCardNumber(nameOnCardField.getText().toString())) {
                    alertHelper.showMessageDialog(this, "Name on Card: Invalid credit card name.");
                    nameOnCardField.requestFocus();
                } else if (cardNumberField.getText().toString().length() <= 0) {
                    alertHelper.showMessageDialog(this, "Card Number: The required field is empty.");
                    cardNumberField.requestFocus();

                } else if (expMonthSpinner.getSelectedItemPosition() <= 0) {
                    alertHelper.showMessageDialog(this, "Expiration Date: Please select the expiration month.");
                    expMonthSpinner.requestFocus();
                } else if (expYearSpinner.getSelectedItemPosition() <= 0) {
                    alertHelper.showMessageDialog(this, "Expiration Date:Please select the expiration year.");
                    expYearSpinner.requestFocus();
                } else if (!isExpirationValid(expMonthSpinner.getSelectedItem().toString(), expYearSpinner.getSelectedItem().toString())) {
                    alertHelper.showMessageDialog(this, "Expiration Date: Invalid expiration date.");
                    expMonthSpinner.requestFocus();

                } else if ((zipField.getText().toString().length() <= 0)) {
                    alertHelper.showMessageDialog(this, "Billing Zip: The required field is empty.");
                    zipField.requestFocus();
                } else if ((zipField.getText().toString() == null || zipField.getText().toString().trim().equals("")) && (zipExtField.getText().toString() == null || zipExtField.getText().toString().trim().equals(""))) {
                    alertHelper.showMessageDialog(this, "Zip: The required field is empty.");
                    zipField.requestFocus();
                } else if ((zipField.getText().toString() != null && (!zipField.getText().equals(""))) && ((zipField.getText().toString().length() > 0 && zipField.getText().toString().length() != 5) ||
                        zipField.getText().toString().trim().equals("00000") ||
                        (zipField.getText().toString().length() > 0 && zipField.getText().toString().trim().charAt(0) == '0' && zipField.getText().toString().trim().charAt(1) == '0' && zipField.getText().toString().trim().charAt(2) == '0')
                        ||
                        (zipExtField.getText().toString().length() > 0 && (zipField.getText().toString() + zipExtField.getText().toString()).length() != 9))) {
                    alertHelper.showMessageDialog(this, "Billing Zip: Invalid zip format.");
                    zipField.requestFocus();
                } else if (cardTypeSpinner.getSelectedItemPosition() <= 0) {
                    alertHelper.showMessageDialog(this, "Card Type: Select Card Type.");
                    cardTypeSpinner.requestFocus();
                } else if ((!securityCodeField.getText().toString().trim().equals("")) && ((cardTypeSpinner.getSelectedItemPosition()) > 0) && ((cardTypeSpinner.getSelectedItemPosition()) < 4) && (securityCodeField.getText().toString().trim().length() != 3)) {
                    alertHelper.showMessageDialog(this, "Security Code: Security Code must contain 3 digits.");
                    securityCodeField.requestFocus();
                } else if ((!securityCodeField.getText().toString().trim().equals("")) && ((cardTypeSpinner.getSelectedItemPosition()) == 4) && (securityCodeField.getText().toString().trim().length() != 4)) {
                    alertHelper.showMessageDialog(this, "Security Code: Security Code must contain 4 digits.");
                    securityCodeField.requestFocus();
                } else if (cardNumberField.getText().toString().contains("*")) {
                    alertHelper.showMessageDialog(this, "Card Number: Please enter the full credit card number.");
                    cardNumberField.requestFocus();
                } else if (!cardNumberField.getText().toString().contains("*")) {

                    // The card number is checked against the chosen spinner position, so a number
                    // that does not match the selected type is refused.
                    if (!cardValidator.isValidCard(cardNumberField.getText().toString().trim(), cardTypeSpinner.getSelectedItemPosition())) {
                        alertHelper.showMessageDialog(this, "Card Type: Invalid credit card type.");
                        cardNumberField.requestFocus();
                    } else if (emailField.getText().toString().trim().equals("")) {
                        alertHelper.showMessageDialog(this, "E-Mail ID: The required field is empty.");
                        emailField.requestFocus();
                    } else if (!emailField.getText().toString().trim().equals("") && !helper.isValidEmail(emailField.getText().toString().trim())) {
                        alertHelper.showMessageDialog(this, "E-Mail ID: Invalid e-mail address format.");
                        emailField.requestFocus();
                    } else {
                        // buildRequest can fail with its own message. accountValidationFailed
                        // means a row check in buildAccountsXml has already shown a message, so no
                        // confirmation appears.
                        if (buildRequest(apply, delete)) {
                            if (accountValidationFailed == false) {
                                if (!intentExtras.get("method").equals("DeleteAutoPayByType")) {
                                    AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
                                    alertBox.setCancelable(false);
                                    // The confirmation text comes from the server's
                                    // AutoPayCCMessage. The OK and Cancel listeners decide whether
                                    // the prepared intentExtras are sent.
                                    alertBox.setMessage((String) cardData.get("AutoPayCCMessage"));

                                    alertBox.setNeutralButton("OK", new AutoPayCreditDialogYesListener(this));

                                    alertBox.setNegativeButton("Cancel", new AutoPayCreditDialogNoListener(this));
                                    alertBox.show();
                                }
                            }
                        }
                    }
                }
            } else {

                if (emailField.getText().toString().trim().equals("")) {
                    alertHelper.showMessageDialog(this, "E-Mail ID: The required field is empty.");
                    emailField.requestFocus();
                } else if (!emailField.getText().toString().trim().equals("") && !helper.isValidEmail(emailField.getText().toString().trim())) {
                    alertHelper.showMessageDialog(this, "E-Mail ID: Invalid e-mail address format.");
                    emailField.requestFocus();
                } else if (buildRequest(apply, delete)) {
                    AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
                    alertBox.setCancelable(false);
                    alertBox.setMessage("You are about to delete your Auto-Pay by Credit Card Profile. Do you want to do this?");

                    alertBox.setNeutralButton("OK", new AutoPayCreditDialogOkListener(this));

                    alertBox.setNegativeButton("Cancel", new AutoPayCreditDialogCancelListener(this));
                    alertBox.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertHelper.showMessageDialog(this, "Please check the values entered and try again.");
        }
    }

    /**
     * A month earlier than the current month is valid only in a different year; any later or equal
     * month is valid. For example, if it is now March, "02" in the current year fails and "02"
     * next year passes. The year list starts at the current year, so earlier years cannot be
     * chosen. Parse errors return false.
     */
    public boolean isExpirationValid(String month, String year) {
        boolean validFlag = false;
        try {
            Calendar nowCal = new GregorianCalendar();
            int curMonth = nowCal.get(Calendar.MONTH);
            int curYear = nowCal.get(Calendar.YEAR);
            int selMon = Integer.parseInt(month);
            int selYear = Integer.parseInt(year);
            // Calendar.MONTH is zero-based, hence the +1 to compare with the 1-based spinner
            // value.
            if (selMon < (curMonth + 1)) {
                if (selYear != curYear) {
                    validFlag = true;
                }
            } else {
                validFlag = true;
            }
        } catch (Exception e) {
        }

        return validFlag;
    }

    /**
     * Appends one Account element per eligible row and fills accountChecked and ppmChecked. When
     * apply is set, it records accounts whose checkbox changed since loading in AutoPayTask's
     * added and removed lists. Row validation stops the loop at the first failure and sets
     * accountValidationFailed. requestXml then keeps only the rows before it, which is harmless
     * because the request is not confirmed.
     */
    public void buildAccountsXml(boolean apply) {
        // Both lists start empty on each build, so repeated submits do not carry over entries.
        AutoPayTask.addedAccounts = new ArrayList();
        AutoPayTask.removedAccounts = new ArrayList();
        accountValidationFailed = false;
        try {
            if (autoPayAccounts.size() > 0) {
                accountChecked = new boolean[accountListView.getAdapter().getCount()];
            } else {
                accountChecked = new boolean[0];
            }
            if (ppmAccounts.size() > 0) {
                ppmChecked = new boolean[ppmListView.getAdapter().getCount()];
            } else {
                ppmChecked = new boolean[0];
            }
        } catch (Exception e) {
        }
        if (autoPayAccounts.size() > 0) {
            // Reads each row through getChildAt(i), which returns only row views attached to the
            // ListView, so every row must be laid out for index i to match data row i.
            for (int i = 0; i < accountListView.getAdapter().getCount(); i++) {
                View v = accountListView.getChildAt(i);
                EditText maxizAmountToPay = null;
                // When parameter 36 is 1, rows have no editable amount field, and the amount comes
                // from the server's AutoPayMaxAmt instead.
                if (sessionManager.getCoopParam36() != 1) {
                    maxizAmountToPay = (EditText) v.findViewById(R.id.maxamounttopay);
                }
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.bcheck);
                Spinner autoPayDate = (Spinner) v.findViewById(R.id.autopaydate);
                CheckBox duDateCheckBox = null;
                if (dueDateEnabled) {
                    duDateCheckBox = (CheckBox) v.findViewById(R.id.Datecheck);
                }
                HashMap hMap = (HashMap) autoPayAccounts.get(i);

                if (hMap.get("statusFlag") != null) {
                    int statusFlag = parseStatusFlag(hMap);
                    // Only rows with status below 3 are sent. Status 3 is the value
                    // checkDraftAccount treats as paid by draft.
                    if (statusFlag < 3) {
                        requestXml.append("<Account><MbrSep>" + (String) hMap.get("account") + "</MbrSep>");
                        // The blank first spinner entry is sent as an empty AutoPayDate.
                        if (autoPayDate.getSelectedItemPosition() <= 0) {
                            requestXml.append("<AutoPayDate></AutoPayDate>");
                        } else {
                            requestXml.append("<AutoPayDate>" + autoPayDate.getSelectedItem().toString() + "</AutoPayDate>");
                        }
                        if (sessionManager.getCoopParam36() != 1) {
                            // Commas are stripped so that, for example, "1,250.00" goes out as
                            // "1250.00".
                            requestXml.append("<AmountToPay>" + escapeXml(maxizAmountToPay.getText().toString().replaceAll(",", "")) + "</AmountToPay>");
                        } else {
                            requestXml.append("<AmountToPay>" + (String) hMap.get("AutoPayMaxAmt") + "</AmountToPay>");
                        }
                        requestXml.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
                        requestXml.append("<StatusFlag>" + (String) hMap.get("statusFlag") + "</StatusFlag>");
                        if (checkBox.isChecked()) {
                            requestXml.append("<isChecked>1</isChecked>");
                        } else {
                            requestXml.append("<isChecked>0</isChecked>");
                        }
                        if (dueDateEnabled && duDateCheckBox != null && duDateCheckBox.isChecked()) {
                            requestXml.append("<DueDateFlag>1</DueDateFlag>");
                        } else {
                            requestXml.append("<DueDateFlag>0</DueDateFlag>");
                        }
                        requestXml.append("</Account>");
                    }

                }

                if (checkBox.isChecked()) {
                    accountChecked[i] = true;
                } else {
                    accountChecked[i] = false;
                }

                // Account rules apply only when submitting changes, not on the delete path.
                if (apply) {
                    int statusFlag = parseStatusFlag(hMap);
                    // An account that is enrolled (status 1) but whose status text contains "ppm"
                    // in any case is refused.
                    if (statusFlag == 1 && ((String) (hMap.get("status"))).toLowerCase(Locale.US).contains("ppm")) {
                        alertHelper.showMessageDialog(this, "AutoPay not allowed on this account. ");
                        accountValidationFailed = true;
                        break;
                    }
                    // A checked row needs a pay date. When due-date mode is on, a ticked due-date
                    // box can stand in for the date.
                    if (checkBox.isChecked() && autoPayDate.getSelectedItemPosition() <= 0 && !dueDateEnabled) {
                        alertHelper.showMessageDialog(this, "You must select a pay date. ");
                        accountValidationFailed = true;
                        break;
                    }
                    if (checkBox.isChecked() && autoPayDate.getSelectedItemPosition() <= 0 && dueDateEnabled && duDateCheckBox != null && !duDateCheckBox.isChecked()) {
                        alertHelper.showMessageDialog(this, "You must select a pay date. ");
                        accountValidationFailed = true;
                        break;
                    }
                    // checkedFlags holds the checked state from loading (status 1). For example, a
                    // row loaded checked and now unchecked goes to removedAccounts, and a row
                    // loaded unchecked and now checked goes to addedAccounts.
                    if (AutoPayListAdapter.checkedFlags[i] != accountChecked[i] && AutoPayListAdapter.checkedFlags[i] && !accountChecked[i]) {
                        AutoPayTask.removedAccounts.add(((String) hMap.get("account")).toString());
                    }
                    if (AutoPayListAdapter.checkedFlags[i] != accountChecked[i] && !AutoPayListAdapter.checkedFlags[i] && accountChecked[i]) {
                        AutoPayTask.addedAccounts.add(((String) hMap.get("account")).toString());
                    }
                }
            }
        }
        // PPM rows are skipped once an Auto-Pay row has failed, and their checks below run on both
        // the submit and delete paths.
        if (ppmAccounts.size() > 0 && !accountValidationFailed) {
            for (int i = 0; i < ppmListView.getAdapter().getCount(); i++) {
                View v = ppmListView.getChildAt(i);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.bcheck);
                TextView account = (TextView) v.findViewById(R.id.accountno);
                EditText prepayThreshold = (EditText) v.findViewById(R.id.onetimedateval);
                EditText prepayAmount = (EditText) v.findViewById(R.id.maxamounttopay);
                DecimalFormat df = AppUtils.createAmountFormat();
                HashMap hMap = (HashMap) ppmAccounts.get(i);
                // Checks run only for checked rows, in this order: threshold present, threshold
                // above the disconnect threshold, threshold at most 9,999,999.99, amount present,
                // amount not "0.00", amount at least the minimum Auto-Pay amount, amount at least
                // the account's PpmAvgBal, amount at most 9,999,999.99. For example, with
                // DiscThreshold "-50" the threshold must exceed 50.
                if (checkBox.isChecked() && prepayThreshold.getText().toString().trim().equals("")) {
                    alertHelper.showMessageDialog(this, "Prepay Threshold: The value cannot be empty.");
                    accountValidationFailed = true;
                    break;
                } else if (checkBox.isChecked() && Double.parseDouble(prepayThreshold.getText().toString().replaceAll(",", "").trim()) <= discountThreshold) {
                    alertHelper.showMessageDialog(this, "Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ " + df.format(discountThreshold) + ").");
                    accountValidationFailed = true;
                    break;
                } else if (checkBox.isChecked() && Double.parseDouble(prepayThreshold.getText().toString().replaceAll(",", "").trim()) > 9999999.99) {
                    alertHelper.showMessageDialog(this, "Prepay Threshold: The value cannot be greater than 9,999,999.99.");
                    accountValidationFailed = true;
                    break;
                } else if (checkBox.isChecked() && prepayAmount.getText().toString().trim().equals("")) {
                    alertHelper.showMessageDialog(this, "Prepay Amount: The value cannot be empty.");
                    accountValidationFailed = true;
                    break;
                } else if (checkBox.isChecked() && prepayAmount.getText().toString().trim().equals("0.00")) {
                    alertHelper.showMessageDialog(this, "Prepay Amount: The Prepay amount cannot be zero.");
                    accountValidationFailed = true;
                    break;
                } else if (checkBox.isChecked() && Double.parseDouble(prepayAmount.getText().toString().replaceAll(",", "").trim()) < minAutoPayAmount) {
                    alertHelper.showMessageDialog(this, "Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ " + df.format(minAutoPayAmount) + ").");
                    accountValidationFailed = true;
                    break;
                } else if (checkBox.isChecked() && Double.parseDouble(prepayAmount.getText().toString().replaceAll(",", "").trim()) < Double.parseDouble((String) hMap.get("PpmAvgBal"))) {
                    alertHelper.showMessageDialog(this, "Prepay Amount: The Prepay amount should be a minimum of $ " + df.format(Double.parseDouble((String) hMap.get("PpmAvgBal"))) + ".");
                    accountValidationFailed = true;
                    break;
                } else if (checkBox.isChecked() && Double.parseDouble(prepayAmount.getText().toString().replaceAll(",", "").trim()) > 9999999.99) {
                    alertHelper.showMessageDialog(this, "Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
                    accountValidationFailed = true;
                    break;
                }
                // A checked row is sent in full, with its threshold negated back by formatAmount
                // to the server's sign.
                if (checkBox.isChecked()) {
                    requestXml.append("<Account><MbrSep>" + (String) hMap.get("account") + "</MbrSep>");
                    requestXml.append("<AutoPayDate></AutoPayDate>");
                    requestXml.append("<AmountToPay>" + escapeXml(prepayAmount.getText().toString().replaceAll(",", "")) + "</AmountToPay>");
                    requestXml.append("<StatusFlag>" + (String) hMap.get("statusFlag") + "</StatusFlag>");
                    requestXml.append("<isChecked>1</isChecked>");
                    requestXml.append("<PrepayThresholdAmt>" + escapeXml(formatAmount(prepayThreshold.getText().toString().replaceAll(",", ""))) + "</PrepayThresholdAmt>");
                    requestXml.append("<DueDateFlag>0</DueDateFlag>");
                    requestXml.append("</Account>");
                } else {
                    // An unchecked row is sent with isChecked 0 only if it was enrolled at load
                    // time (PrepayAmt above 0), so the server sees it being turned off; other
                    // unchecked rows are left out.
                    if (OneTimePaymentAdapter2.checked[i]) {
                        requestXml.append("<Account><MbrSep>" + (String) hMap.get("account") + "</MbrSep>");
                        requestXml.append("<AutoPayDate></AutoPayDate>");
                        requestXml.append("<AmountToPay>" + escapeXml(prepayAmount.getText().toString().replaceAll(",", "")) + "</AmountToPay>");
                        requestXml.append("<StatusFlag>" + (String) hMap.get("statusFlag") + "</StatusFlag>");
                        requestXml.append("<isChecked>0</isChecked>");
                        requestXml.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
                        requestXml.append("<DueDateFlag>0</DueDateFlag>");
                        requestXml.append("</Account>");
                    }
                }

                if (checkBox.isChecked()) {
                    ppmChecked[i] = true;
                } else {
                    ppmChecked[i] = false;
                }
                // Added and removed PPM accounts use the same comparison as Auto-Pay rows, with
                // OneTimePaymentAdapter2.checked as the load-time state.
                if (apply) {
                    if (OneTimePaymentAdapter2.checked[i] != ppmChecked[i] && OneTimePaymentAdapter2.checked[i] && !ppmChecked[i]) {
                        AutoPayTask.removedAccounts.add(((String) hMap.get("account")).toString());
                    }
                    if (OneTimePaymentAdapter2.checked[i] != ppmChecked[i] && !OneTimePaymentAdapter2.checked[i] && ppmChecked[i]) {
                        AutoPayTask.addedAccounts.add(((String) hMap.get("account")).toString());
                    }
                }
            }
        }
    }

    /**
     * Builds the complete payload: card details in CCDetls, then Accounts from buildAccountsXml.
     * It stores the payload in intentExtras along with the method and payType. It returns false
     * only when submitting with no account checked and no earlier row failure. A row failure still
     * returns true, so callers also check accountValidationFailed.
     */
    boolean buildRequest(boolean apply, boolean delete) {
        boolean validationFlag=true;
        // Only the part before the first "-" is sent as the member number, so "12345-001" gives
        // "12345".
        String[] parts = memberSeparator.split("-");
        requestXml = new StringBuffer();
        requestXml.append("<data><CCDetls>" + "<MemberNumber>" + escapeXml(parts[0]) + "</MemberNumber>");
        requestXml.append("<CreditCardNumber>" + escapeXml(cardNumberField.getText().toString()) + "</CreditCardNumber>");
        requestXml.append("<CreditCardType>" + String.valueOf(getSelectedCardType()) + "</CreditCardType>");
        // The name goes in a CDATA section. Any "]]>" in it is split across two sections, so the
        // section cannot end early inside the name.
        requestXml.append("<CreditCardName><![CDATA[" + nameOnCardField.getText().toString().replace("]]>", "]]]]><![CDATA[>") + "]]></CreditCardName>");
        // Expiration is sent as two-digit year followed by month, so year "20yy" with month "05"
        // becomes "yy05". This needs a four-digit year on the spinner.
        requestXml.append("<CreditCardExpDate>" + expYearSpinner.getSelectedItem().toString().trim().substring(2, 4) + expMonthSpinner.getSelectedItem().toString() + "</CreditCardExpDate>");
        requestXml.append("<CreditCardZip>" + escapeXml(zipField.getText().toString() + (zipExtField.getText().toString() + "")) + "</CreditCardZip>");
        requestXml.append("<CreditCardCVV2>" + escapeXml(securityCodeField.getText().toString()) + "</CreditCardCVV2>");

        // The end date is sent as MMddyy. "06/15/2030" and "06/15/30" both become "061530". A year
        // of any other length, or fewer than three parts, leaves out the EndDate element entirely.
        if (endDateField.getText().toString().contains("/")) {
            try {
                String[] parts1 = endDateField.getText().toString().split("/");
                if (parts1[2].length() == 2) {

                    requestXml.append("<EndDate>" + escapeXml(parts1[0] + parts1[1] + parts1[2]) + "</EndDate>");
                } else if (parts1[2].length() == 4) {
                    requestXml.append("<EndDate>" + escapeXml(parts1[0] + parts1[1] + parts1[2].substring(2, 4)) + "</EndDate>");
                }
            } catch (Exception e) {

            }
        } else {
            // Text without "/" is sent as typed, including an empty field, which gives an empty
            // EndDate element.
            requestXml.append("<EndDate>" + escapeXml(endDateField.getText().toString().replace("/", "")) + "</EndDate>");
        }

        requestXml.append("<EmailAddress>" + escapeXml(emailField.getText().toString()) + "</EmailAddress>");
        requestXml.append("<Parm36>" + sessionManager.getCoopParam36() + "</Parm36>");
        if (oneTimeFlag) {
            requestXml.append("<OneTimeFlag>1</OneTimeFlag></CCDetls>");
        } else {
            requestXml.append("<OneTimeFlag>0</OneTimeFlag></CCDetls>");
        }
        requestXml.append("<Accounts>");
        buildAccountsXml(apply);
        requestXml.append("</Accounts></data>");

        // When neither apply nor delete is set, the method already in intentExtras stays as it
        // was.
        if (apply) {
            intentExtras.put("method", "UpdateAutoPayByType");
        } else if (delete) {
            intentExtras.put("method", "DeleteAutoPayByType");
        }
        intentExtras.put("payType", "CC");
        intentExtras.put("inputData", requestXml.toString());

        boolean autoPayFlag = false, ppmFlag = false;

        // A true in either array means at least one Auto-Pay or PPM account is selected.
        for (boolean b : accountChecked) {
            if (b) {
                autoPayFlag = true;
            }
        }

        for (boolean b1 : ppmChecked) {
            if (b1) {
                ppmFlag = true;
            }
        }

        if (!autoPayFlag && !ppmFlag && apply) {
            if (accountValidationFailed == false) {
                {
                    alertHelper.showMessageDialog(this, "You must select at least one account for Auto-Pay.");
                    validationFlag = false;
                }
            }
        }

        return validationFlag;
    }

    /**
     * Parses billingData into cardData, the flags and thresholds, and the account lists. Each step
     * has its own catch, so one bad value leaves only that field unset. It must run before
     * bindViews and populateViews, which read dueDateEnabled and the lists, and before any edits,
     * because it sets the load-time checked arrays used to find changes.
     */
    public void loadAutoPayData() {
        try {
            cardData = new HashMap();
            itemList = new ArrayList();
            allAccounts = new ArrayList();
            ppmAccounts = new ArrayList();
            autoPayAccounts = new ArrayList();
            String[] keyArray = {"CCDueDateFlag", "CCPrePayFlag", "MinAutoPayAmt", "DiscThreshold", "AutoPayCCMessage", "AutoPayECMessage", "SErrorCode",
                    "HPErrorCode", "CheckVal", "CreditCardType", "CreditCardNumber", "CreditCardName", "CreditCardExpYear", "CreditCardExpMonth", "CreditCardZip", "CreditCardCVV2",
                    "EndDateMM", "EndDateDD", "EndDateYY", "EMailAddress", "ReceiptEMail"};
            for (String key : keyArray) {
                try {
                    // A tag that is missing or unreadable is stored as "", so later reads of
                    // cardData never get null for these keys.
                    cardData.put(key, helper.getXmlText(billingData, key).trim());
                } catch (Exception e) {
                    cardData.put(key, "");
                }
            }
            try {
                // Boolean.parseBoolean is true only for "true" in any case; anything else,
                // including "", gives false.
                dueDateEnabled = Boolean.parseBoolean((String) cardData.get("CCDueDateFlag"));
                prePayEnabled = Boolean.parseBoolean((String) cardData.get("CCPrePayFlag"));
            } catch (Exception e) {
            }
            try {
                discountThreshold = Double.parseDouble((String) cardData.get("DiscThreshold"));
                // Stored negated so that it compares directly with the positive threshold the user
                // types, for example "-50" becomes 50.
                discountThreshold = -discountThreshold;
            } catch (Exception e) {
            }
            try {
                minAutoPayAmount = Double.parseDouble((String) cardData.get("MinAutoPayAmt"));
            } catch (Exception e) {
            }
            try {
                // If parsing fails, allAccounts becomes null. The loops below then throw, their
                // catches swallow it, and the split lists stay empty.
                allAccounts = helper.parseXmlMaps("listItem", "listItems", billingData);
            } catch (Exception e) {
                itemList = null;
                allAccounts = null;
            }

            oneTimeFlag = false;
            try {
                // Stops at the first account whose OneTimeFlag is "true".
                for (int i = 0; i < allAccounts.size(); i++) {
                    oneTimeFlag = Boolean.parseBoolean((String) ((HashMap) allAccounts.get(i)).get("OneTimeFlag"));
                    if (oneTimeFlag)
                        break;
                }
            } catch (Exception e) {
            }
            try {
                // With prepay enabled, accounts whose status contains "PPM" go to the prepay list
                // and all others to the Auto-Pay list. Without it, the Auto-Pay list is the same
                // list object as allAccounts.
                if (prePayEnabled) {
                    for (int i = 0; i < allAccounts.size(); i++) {
                        HashMap hMap = (HashMap) allAccounts.get(i);
                        if (((String) hMap.get("status")).trim().contains("PPM")) {
                            try {
                                ppmAccounts.add(hMap);
                            } catch (Exception e) {
                            }
                        } else {
                            autoPayAccounts.add(hMap);
                        }
                    }
                } else {
                    autoPayAccounts = allAccounts;
                }
            } catch (Exception e) {
            }

            try {
                // Load-time state for change detection: a row counts as checked when its status
                // flag is 1. With no Auto-Pay rows the static array is not replaced and keeps its
                // earlier contents.
                if (autoPayAccounts.size() > 0) {
                    AutoPayListAdapter.checkedFlags = new boolean[autoPayAccounts.size()];
                    for (int i = 0; i < autoPayAccounts.size(); i++) {
                        if (parseStatusFlag((HashMap) autoPayAccounts.get(i)) == 1) {
                            AutoPayListAdapter.checkedFlags[i] = true;
                        } else {
                            AutoPayListAdapter.checkedFlags[i] = false;
                        }
                    }
                }
            } catch (Exception e) {
            }

            try {
                if (ppmAccounts.size() > 0) {
                    // A PPM row counts as enrolled at load when its PrepayAmt is above 0. A
                    // PrepayAmt that is not a number ends this whole block through the catch.
                    OneTimePaymentAdapter2.checked = new boolean[ppmAccounts.size()];
                    for (int i = 0; i < ppmAccounts.size(); i++) {
                        if (Double.parseDouble((String) ((HashMap) ppmAccounts.get(i)).get("PrepayAmt")) > 0) {
                            OneTimePaymentAdapter2.checked[i] = true;
                        } else {
                            OneTimePaymentAdapter2.checked[i] = false;
                        }
                    }
                }
            } catch (Exception e) {
            }

        } catch (Exception e) {
        }

    }

    /**
     * Finds the form views, shows the heading row that matches parameter 36 and due-date mode, and
     * places the account list below that heading. It then attaches the click listeners. On tablets
     * the heading ids are RelativeLayouts, and on phones the headings and headingsForParam36 ids
     * are TableLayouts.
     */
    public void bindViews() {
        nameOnCardField = (EditText) findViewById(R.id.nameoncredit1);
        cardNumberField = (EditText) findViewById(R.id.cardno1);
        securityCodeField = (EditText) findViewById(R.id.security1);
        zipField = (EditText) findViewById(R.id.zipcode1);
        zipExtField = (EditText) findViewById(R.id.zipcode2);
        endDateField = (EditText) findViewById(R.id.endingdateval);
        emailField = (EditText) findViewById(R.id.emailval);
        endDateField.setEnabled(false);
        expMonthSpinner = (Spinner) findViewById(R.id.expiredate1);
        expYearSpinner = (Spinner) findViewById(R.id.expiredate2);
        cardTypeSpinner = (Spinner) findViewById(R.id.cardTypeSpinner);
        submitButton = (Button) findViewById(R.id.submit);
        deleteButton = (Button) findViewById(R.id.delete);
        endDatePickerButton = (Button) findViewById(R.id.endingdatePicker);

        ppmListLayout = (RelativeLayout) findViewById(R.id.ppmListLayout);
        accountsLayout = (RelativeLayout) findViewById(R.id.rellayout);
        accountListView = (ListView) findViewById(R.id.accountinfoview);
        ppmListView = (ListView) findViewById(R.id.ppmList);
        if (AppConfig2.isTablet) {
            headingsLayout = (RelativeLayout) findViewById(R.id.headings);
            param36HeadingsLayout = (RelativeLayout) findViewById(R.id.headingsForParam36);
            param36DDHeadingsLayout = (RelativeLayout) findViewById(R.id.headingsForParam36_DD);
            headingsDDLayout = (RelativeLayout) findViewById(R.id.headings_DD);
        } else {
            headingsTable = (TableLayout) findViewById(R.id.headings);
            param36HeadingsTable = (TableLayout) findViewById(R.id.headingsForParam36);

        }
        // Parameter 36 set to 1 uses the heading variants without an amount column, matching rows
        // whose amount is taken from AutoPayMaxAmt in buildAccountsXml.
        if (sessionManager.getCoopParam36() == 1) {

            if (AppConfig2.isTablet) {
                if (dueDateEnabled) {
                    headingsDDLayout.setVisibility(View.GONE);
                    headingsLayout.setVisibility(View.GONE);
                    param36HeadingsLayout.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.VISIBLE);
                } else {
                    headingsLayout.setVisibility(View.GONE);
                    param36HeadingsLayout.setVisibility(View.VISIBLE);
                    headingsDDLayout.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.GONE);
                }
            } else {
                if (dueDateEnabled) {
                    headingsDDLayout.setVisibility(View.GONE);
                    headingsLayout.setVisibility(View.GONE);
                    param36HeadingsLayout.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.VISIBLE);
                } else {
                    headingsLayout.setVisibility(View.GONE);
                    param36HeadingsLayout.setVisibility(View.VISIBLE);
                    headingsDDLayout.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.GONE);
                }
            }


            if (dueDateEnabled) {
                // The BELOW rule must name the heading that is left visible; otherwise the list
                // would be placed under a hidden view.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36_DD);
                accountListView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
                accountListView.setLayoutParams(layoutParams);
            }

        } else {

            if (AppConfig2.isTablet) {
                if (dueDateEnabled) {
                    headingsDDLayout.setVisibility(View.VISIBLE);
                    headingsLayout.setVisibility(View.GONE);
                    param36HeadingsLayout.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.GONE);
                } else {
                    headingsDDLayout.setVisibility(View.GONE);
                    headingsLayout.setVisibility(View.VISIBLE);
                    param36HeadingsLayout.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.GONE);
                }
            } else {
                if (dueDateEnabled) {
                    headingsDDLayout.setVisibility(View.VISIBLE);
                    headingsTable.setVisibility(View.GONE);
                    param36HeadingsTable.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.GONE);
                } else {
                    headingsDDLayout.setVisibility(View.GONE);
                    headingsTable.setVisibility(View.VISIBLE);
                    param36HeadingsTable.setVisibility(View.GONE);
                    param36DDHeadingsLayout.setVisibility(View.GONE);
                }
            }

            if (dueDateEnabled) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.headings_DD);
                accountListView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.headings);
                accountListView.setLayoutParams(layoutParams);
            }

        }
        // The end-date button, submit button and delete button each get their own listener class
        // with this screen passed in.
        endDatePickerButton.setOnClickListener(new AutoPayCreditValidateListener(this));
        submitButton.setOnClickListener(new AutoPayCreditSetupListener(AutoPayCreditCrdUI.this));
        deleteButton.setOnClickListener(new AutoPayCreditCancelListener(this));
    }

    /**
     * Fills the lists and form fields from the parsed data. It needs bindViews and loadAutoPayData
     * to have run first. A list with no rows has its whole section hidden, and the delete button
     * is shown only when something is already enrolled.
     */
    public void populateViews() {
        try {
            ArrayAdapter<String> monthAdapter = null;
            ArrayAdapter<String> dayAdapter = null;
            if (AppConfig2.isTablet) {
                monthAdapter = helper.createColoredSpinnerAdapter(monthOptions, this);
            } else {
                monthAdapter = helper.createSizedSpinnerAdapter(monthOptions, this);
            }
            // The day adapter also uses the colored style when AutoPayListAdapter.suppressTouch is
            // set, even on phones.
            if (AppConfig2.isTablet || AutoPayListAdapter.suppressTouch) {
                dayAdapter = helper.createColoredSpinnerAdapter(dayOptions, this);
            } else {
                dayAdapter = helper.createSizedSpinnerAdapter(dayOptions, this);
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (autoPayAccounts.size() > 0) {
                AutoPayListAdapter adapter = new AutoPayListAdapter(autoPayAccounts, this,
                        "CC", monthAdapter, inflater,
                        Boolean.parseBoolean((String) cardData.get("CCDueDateFlag")), dayAdapter);
                accountListView.setAdapter(adapter);
            } else {
                accountsLayout.setVisibility(View.GONE);
            }

            if (ppmAccounts.size() > 0) {
                OneTimePaymentAdapter2 adapter = new OneTimePaymentAdapter2(ppmAccounts, this, "CC", inflater);
                ppmListView.setAdapter(adapter);
            } else {
                ppmListLayout.setVisibility(View.GONE);
            }
            // Both lists are resized to their content, which also lets buildAccountsXml reach
            // every row through getChildAt.
            helper.fitListViewToContent(accountListView);
            helper.fitListViewToContent(ppmListView);

            nameOnCardField.setText((String) cardData.get("CreditCardName"));
            cardNumberField.setText((String) cardData.get("CreditCardNumber"));
            securityCodeField.setText((String) cardData.get("CreditCardCVV2"));
            // A stored zip like "12345-6789" splits at the dash into "12345" and "6789". A zip
            // without a dash is cut at 5 and 9 characters. A five-character zip fills the first
            // field, then the second substring throws and the extension stays empty.
            if (((String) cardData.get("CreditCardZip")).contains("-")) {

                String[] parts = ((String) cardData.get("CreditCardZip")).split("-");
                if (parts.length > 0) {
                    zipField.setText(parts[0]);
                }
                if (parts.length > 1) {
                    zipExtField.setText(parts[1]);
                }
            } else {
                try {

                    zipField.setText(((String) cardData.get("CreditCardZip")).trim().substring(0, 5));
                    zipExtField.setText(((String) cardData.get("CreditCardZip")).trim().substring(5, 9));
                } catch (Exception e) {
                }
            }

            emailField.setText((String) cardData.get("EMailAddress"));
            try {
                // The end date is shown as MM/DD/YY only when all three parts are present and not
                // blank; otherwise the field keeps its text.
                if (cardData.get("EndDateMM") != null && !((String) cardData.get("EndDateMM")).trim().equals("") &&
                        cardData.get("EndDateDD") != null && !((String) cardData.get("EndDateDD")).trim().equals("") &&
                        cardData.get("EndDateYY") != null && !((String) cardData.get("EndDateYY")).trim().equals("")) {
                    endDateField.setText((String) cardData.get("EndDateMM") + "/" + (String) cardData.get("EndDateDD") + "/" + (String) cardData.get("EndDateYY"));
                }

            } catch (Exception e) {
                endDateField.setText("");
            }
            deleteButton.setVisibility(View.GONE);
            // Show delete button if any auto-pay account has status 1 or 2
            if (autoPayAccounts.size() > 0) {
                for (HashMap hMap : (ArrayList<HashMap>) autoPayAccounts) {
                    int statusFlag = parseStatusFlag(hMap);
                    if (statusFlag == 1 || statusFlag == 2) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A PPM account with PrepayAmt above 0 also counts as enrolled and shows the delete
            // button.
            if (ppmAccounts.size() > 0) {
                for (int i = 0; i < ppmAccounts.size(); i++) {
                    if (Double.parseDouble((String) ((HashMap) ppmAccounts.get(i)).get("PrepayAmt")) > 0) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 12 entries: a blank placeholder, then the current year, then the next ten years. If
     * the current year is Y, the list is "", Y, Y+1 up to Y+10.
     */
    String[] buildYearOptions() {
        yearOptions = new String[12];
        try {
            Calendar nowCal = new GregorianCalendar();
            int curMonth = nowCal.get(Calendar.MONTH);
            int curYear = nowCal.get(Calendar.YEAR);
            int curDay = nowCal.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < 12; i++) {
                if (i == 0) {
                    yearOptions[i] = "";
                } else if (i == 1) {
                    yearOptions[i] = Integer.toString(curYear);
                } else {
                    ++curYear;
                    yearOptions[i] = Integer.toString(curYear);
                }
            }
        } catch (Exception e) {
        }
        return yearOptions;
    }

    /**
     * Sets up the expiration month and year spinners and the card type spinner, selecting the
     * stored values. It needs monthValues and yearValues, which are created in onCreate, and
     * cardData. Each block has its own catch, so a failure in one leaves the others working.
     */
    public void populateDropdowns() {

        String[] monthArray = new String[]{"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        try {
            java.util.Collections.addAll(monthValues, monthArray);
            ArrayAdapter<String> monthAdapter = null;
            if (AppConfig2.isTablet) {
                monthAdapter = helper.createColoredSpinnerAdapter(monthArray, this);
            } else {
                monthAdapter = helper.createSpinnerAdapter(monthArray, this);
            }
            expMonthSpinner.setAdapter(monthAdapter);
            // indexOf on monthValues gives the spinner position, because monthValues holds the
            // same entries in the same order as monthArray.
            expMonthSpinner.setSelection(monthValues.indexOf(cardData.get("CreditCardExpMonth")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String[] yearArray = buildYearOptions();
            java.util.Collections.addAll(yearValues, yearArray);
            ArrayAdapter<String> yearAdapter = null;
            if (AppConfig2.isTablet) {
                yearAdapter = helper.createColoredSpinnerAdapter(yearArray, this);
            } else {
                yearAdapter = helper.createSpinnerAdapter(yearArray, this);
            }
            expYearSpinner.setAdapter(yearAdapter);
            // A two-digit stored year "yy" is looked up as "20yy" to match the four-digit entries.
            if (cardData.get("CreditCardExpYear") != null && ((String) cardData.get("CreditCardExpYear")).length() == 2) {
                expYearSpinner.setSelection(yearValues.indexOf("20" + ((String) cardData.get("CreditCardExpYear"))));
            } else {
                expYearSpinner.setSelection(yearValues.indexOf(cardData.get("CreditCardExpYear")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The empty array only types the toArray call, which returns a new array of the right
            // size.
            cardTypes = new String[0];
            if (sessionManager.getCardTypes() != null) {
                cardTypes = sessionManager.getCardTypes().toArray(
                        cardTypes);
                ArrayList myStringList = new ArrayList(Arrays.asList(cardTypes)); // this
                // converts
                // string[]
                // to
                // arraylist

                for (int q = 0; q < cardTypes.length; q++) {
                    // Server names are changed to the spellings that selectCardType looks for and
                    // that the default list uses.
                    if (cardTypes[q].equals("American Express")) {
                        cardTypes[q] = "AMEX";
                    }
                    if (cardTypes[q].equals("Visa")) {
                        cardTypes[q] = "VISA";
                    }
                    if (cardTypes[q].equals("Master")) {
                        cardTypes[q] = "Mastercard";
                    }
                }
                cardTypeNames = new ArrayList(Arrays.asList(cardTypes)); // this
                // converts
                // string[]
                // to
                // arraylist
            } else {
                // Default list when the session has none; with it, the type codes 1 to 4 are VISA,
                // Mastercard, Discover and AMEX.
                cardTypes = new String[]{"Select", "VISA",
                        "Mastercard", "Discover",
                        "AMEX"};
                cardTypeNames = new ArrayList(Arrays.asList(cardTypes));
            }

        } catch (Exception e) {
            // The same default list is used when reading the session's card types fails.
            try {

                cardTypes = new String[]{"Select", "VISA",
                        "Mastercard", "Discover",
                        "AMEX"};
                cardTypeNames = new ArrayList(Arrays.asList(cardTypes));
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            if (AppConfig2.isTablet) {
                cardTypeAdapter = helper.createColoredSpinnerAdapter(cardTypes, this);
            } else {
                cardTypeAdapter = helper.createSpinnerAdapter(cardTypes, this);
            }

            cardTypeSpinner.setAdapter(cardTypeAdapter);
            selectCardType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the selected name in cardTypeNames, which is the code sent as
     * CreditCardType; 0 means nothing is chosen.
     */
    int getSelectedCardType() {
        int position = 0;
        if (cardTypeSpinner.getSelectedItemPosition() > 0) {
            position = cardTypeNames.indexOf(cardTypeSpinner.getSelectedItem());
        }
        return position;
    }

    /**
     * Left empty, so the hardware back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed only when AppConfig2.osVersion is below 3.
        if (AppConfig2.osVersion < 3) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.autopay_creditcard);
        sessionStore = AppPreferences.getInstance(getApplicationContext());
        cardValidator = new CreditCardValidator();
        try {

            try {
                // Installs a crash handler for the UI thread that receives this screen. A
                // SecurityException is ignored and the default handler stays.
                Thread.currentThread().setUncaughtExceptionHandler(new AutoPayCreditCardCrashHandler(this));
            } catch (SecurityException se) {
            }
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                memberSeparator = bundle.getString("mbrsep");
                accountPosition = bundle.getInt("position");
                billingData = bundle.getString("autoPayData");
            }
            // Copied to CountTimer's static fields as well as the instance fields.
            CountTimer.memberSeparator = memberSeparator;
            CountTimer.accountPosition = accountPosition;
            intentExtras = new HashMap();
            intentExtras.put("mbrsep", memberSeparator);
            intentExtras.put("position", accountPosition);

            // helper, the value lists and alertHelper are created before the load task starts,
            // because the later fill methods use them.
            helper = new AppUtils(getApplicationContext());
            monthValues = new ArrayList();
            yearValues = new ArrayList();
            alertHelper = new DialogHelper();
            intentExtras.put("payType", "CC");
            // Asks the load task for the credit card Auto-Pay data of this member.
            intentExtras.put("method", "GetAutoPayDataByType");
            initPreferences();
            AutoPayCreditLoadTask task = new AutoPayCreditLoadTask(this, this, intentExtras);
            task.execute(0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsReload makes returning to the screen fetch the data again. allAccounts is reset
        // first so the draft check does not see stale rows.
        if (needsReload) {
            intentExtras.put("method", "GetAutoPayDataByType");
            intentExtras.put("payType", "CC");
            allAccounts = new ArrayList();
            AutoPayCreditLoadTask task = new AutoPayCreditLoadTask(this, this, intentExtras);
            task.execute(0);
        }
    }

    /**
     * Selects the spinner entry for the stored type code: 1 VISA, 2 Mastercard, 3 Discover, 4
     * AMEX, matched by name ignoring case. The code is tested with contains, in order, so a code
     * like "12" selects VISA. Any other code leaves the selection as it was.
     */
    void selectCardType() {
        try {
            if (((String) cardData.get("CreditCardType")).contains("1")) {
                for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                    if ("VISA".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                        cardTypeSpinner.setSelection(i);
                    }
                }
            } else if (((String) cardData.get("CreditCardType")).contains("2")) {
                for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                    if ("Mastercard".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                        cardTypeSpinner.setSelection(i);
                    }
                }
            } else if (((String) cardData.get("CreditCardType")).contains("3")) {
                for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                    if ("Discover".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                        cardTypeSpinner.setSelection(i);
                    }
                }
            } else if (((String) cardData.get("CreditCardType")).contains("4")) {
                for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
                    if ("AMEX".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
                        cardTypeSpinner.setSelection(i);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reads the stored locations and profile name. When locations exist they become
     * AppConfig2.userId and the offline flag is left as it was. When they are missing, offline
     * mode is turned on.
     */
    void initPreferences() {
        try {

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            locationsData = sessionStore.getPrefLocations();
            sessionId = sessionStore.getProfileName();
            if (locationsData != null) {
                AppConfig2.userId = locationsData;

                if (AppConfig2.offlineMode)
                    AppConfig2.offlineMode = true;
                else
                    AppConfig2.offlineMode = false;
            } else {
                AppConfig2.offlineMode = true;
            }


            intentExtras = intentExtras;
            sharedPreferences = sharedPreferences;
            locationsData = locationsData;
        } catch (Exception e) {
        }

    }

    /**
     * Only when the member has exactly one account and it has status 3 does this show the draft
     * message once and hide both the submit and delete buttons, so nothing can be submitted.
     */
    void checkDraftAccount() {
        try {
            if (allAccounts.size() == 1) {
                HashMap hMap = (HashMap) allAccounts.get(0);
                int statusFlag = parseStatusFlag(hMap);
                if (statusFlag == 3 && !draftWarningShown) {
                    alertHelper.showMessageDialog(this, "Account " + (String) hMap.get("account") + " is paid by draft. AutoPay is not allowed.");
                    submitButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    draftWarningShown = true;
                }
            }
        } catch (Exception e) {
        }
    }
}
