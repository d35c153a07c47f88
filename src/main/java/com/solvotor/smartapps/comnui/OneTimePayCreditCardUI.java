/*
 * Lets a member pay chosen bill accounts once by credit card, or remove that card profile, from
 * one screen. onCreate starts OneTimePayCreditCardSubmitTask to fetch the account and card data,
 * and loadData parses that XML into cardInfo, accounts and autoCharge. bindViews, populateViews
 * and setupSpinners then fill the form from these. validateAndSubmit checks the fields and calls
 * preparePaymentRequest, which builds the request XML in xmlBuffer, with buildAccountXml appending
 * one block per list row, and stores it with a method name in the shared intentExtras map. An
 * AccountSubmitTask then sends intentExtras, either at once or after a dialog whose listeners take
 * over.
 */
package com.solvotor.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.tasks.AccountSubmitTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.AutoPayMessageBuilder;
import com.solvotor.smartapps.ui.CreditCardValidator;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 
 * This activity is used to implement the One Time Payment of the bills through the credit cards. It receives the
 * One time payment allowed accounts for the corresponding selected customer/member. Extends CountTimer.
 * 
 */
public class OneTimePayCreditCardUI extends CountTimer {

  /**
   * Form fields of the card profile; populateViews prefills them from cardInfo, and
   * validateAndSubmit and preparePaymentRequest read them back.
   */
  EditText nameOnCard, cardNumber, securityCode, zipCode1, zipCode2, emailField;
  Spinner expMonthSpinner, expYearSpinner, cardTypeSpinner;

  /**
   * Built in setupSpinners from the card type options; selectCardType scans its items to preselect
   * the stored type.
   */
  SpinnerAdapter cardTypeAdapter;
  Button submitButton, deleteButton;

  /**
   * A blank entry followed by the current year and the next ten, as built by buildYearOptions.
   */
  private String[] yearOptions;
  /**
   * blank is the empty first entry of the expiry spinners; oneTimePayData holds the XML text
   * received through the intent extra and parsed by loadData.
   */
  String blank = "", oneTimePayData;

  /**
   * Date the picker opens on, taken from dateField or from today.
   */
  int year, month, day;
  /**
   * One flag per list row, set in buildAccountXml from the row's check box and reduced by
   * preparePaymentRequest to whether any row is checked.
   */
  boolean[] selected;
  /**
   * One flag per account, true where the account's autochargecd is 1; buildAccountXml compares it
   * with selected to find accounts being added or removed.
   */
  public boolean[] autoCharge;

  /**
   * accounts holds one HashMap per listitem of the fetched XML, in list order; monthList and
   * yearList mirror the expiry spinner entries so indexOf can find a stored value's position;
   * cardTypes mirrors the card type spinner.
   */
  ArrayList accounts, monthList, yearList, tempList, cardTypes;
  /**
   * Card profile values keyed by XML tag name, each an empty string when the tag could not be
   * read.
   */
  HashMap cardInfo;

  /**
   * Entries for the day spinner given to each list row: a blank, then 01 to 28.
   */
  String[] dayOptions = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
      "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };

  /**
   * Request XML under construction; preparePaymentRequest replaces it on each call and
   * buildAccountXml appends the per-account blocks.
   */
  StringBuffer xmlBuffer;

  DialogHelper alerts;
  /**
   * When true, onResume fetches the details again.
   */
  boolean refreshNeeded = false;
  /**
   * Set by buildAccountXml when a checked row fails a check; validateAndSubmit then stops without
   * submitting.
   */
  boolean paymentError = false;
  boolean pending = false;
  ListView accountList;
  private DatePickerDialog datePicker = null;
  public EditText dateField;
  private AutoPayMessageBuilder payloadBuilder;
  private AppUtils validator;
  private CreditCardValidator cardValidator;
  /**
   * Account maps of the checked rows in an Add request, passed to AutoPayMessageBuilder; cleared
   * before each Add attempt.
   */
  private ArrayList selectedAccounts;
  /**
   * Receives the date chosen in the picker opened by showDatePicker.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener = new OneTimePayDatePickerListener(this);
  RelativeLayout headings, headingsParam36;
  private AppPreferences session;

  //Will not respond to the back button
  @Override
  public void onBackPressed() {
    // do nothing.
  }

  /**
   * Method to show the alert message returned for the selected accounts before the payment is submitted
   * 
   * @param message
   *          message to be displayed
   */
  private void showMessage(String message) {
    // The dialog cannot be cancelled by back or by an outside touch, so the user must choose OK or
    // Cancel; each button gets a listener holding this activity.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setMessage(message);
    builder.setNeutralButton("OK", new OneTimePayCreditCardConfirmListener(this));
    builder.setNegativeButton("Cancel", new OneTimePayCreditCardCancelListener(this));
    AlertDialog alert = builder.create();
    alert.setCanceledOnTouchOutside(false);
    alert.show();
  }

  /**
   * Method to show DatePicker UI for populating the dates for dialog
   * 
   * @param dialogId
   *          displays DatePicker based on this id
   */
  void showDatePicker(int dialogId) {
    // Opens a date picker that starts at the date already in dateField, or at today when the field
    // is empty or cannot be parsed.
    try {
      Calendar c = java.util.Calendar.getInstance();
      String dat = dateField.getText().toString();

      // The field is expected in MM/dd/yyyy form; a parse failure is only logged, and the calendar
      // keeps today's date.
      if (dat != null && dat.length() > 0) {
        try {
          SimpleDateFormat sdfFrom = new SimpleDateFormat("MM/dd/yyyy");
          c.setTime(sdfFrom.parse(dat));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so no
      // adjustment is made here.
      year = c.get(Calendar.YEAR);
      month = c.get(Calendar.MONTH);
      day = c.get(Calendar.DAY_OF_MONTH);

      // Only id 1 opens a picker; any other id does nothing after the date fields are set.
      switch (dialogId) {
        case 1:
          // Dismissing the previous dialog keeps at most one picker on screen.
          if (datePicker != null) {
            datePicker.dismiss();
          }
          // On API level 24 exactly, the dialog uses the Material light alert theme; all other
          // levels use the default theme.
          if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            datePicker = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, dateSetListener, year, month, day);
          } else {
            datePicker = new DatePickerDialog(this, dateSetListener, year, month, day);
          }
          datePicker.show();
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Method to do validations for button click actions
   * 
   * @param add
   *          for Add request; to trigger submission task
   * @param delete
   *          for Delete request; to build the Delete One-time Payment request
   */
  public void validateAndSubmit(boolean add, boolean delete) {
    // Checks run in a fixed order and stop at the first failure, which shows a message and focuses
    // its field, so each tap reports one problem. Any exception, such as a non-numeric amount
    // reaching Double.parseDouble in buildAccountXml, ends in the generic message in the catch
    // block.
    try {

      // If Add request, go through all validations
      if (add) {
        // The name must be non-empty and, per AppUtils.hasCardNumber, must not contain a card
        // number.
        if (nameOnCard.getText().toString().length() <= 0) {
          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Name on Card: Please enter the name as shown on the card.");
          nameOnCard.requestFocus();
        } else if (AppUtils.hasCardNumber(nameOnCard.getText().toString())) {
          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Name on Card: Invalid credit card name.");
          nameOnCard.requestFocus();
        } else if (cardNumber.getText().toString().length() <= 0) {
          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Card Number: The required field is empty.");
          cardNumber.requestFocus();

        } else if (expMonthSpinner.getSelectedItemPosition() <= 0) {
          // Position 0 of both expiry spinners is the blank entry, so a position of 0 or less
          // means nothing was chosen.
          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Expiration Date: Please select the expiration month.");
          expMonthSpinner.requestFocus();
        } else if (expYearSpinner.getSelectedItemPosition() <= 0) {
          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Expiration Date:Please select the expiration year.");
          expYearSpinner.requestFocus();
        } else if (!isExpiryValid(expMonthSpinner.getSelectedItem().toString(), expYearSpinner.getSelectedItem().toString())) {
          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Expiration Date: Invalid expiration date.");
          expMonthSpinner.requestFocus();
        } else if (zipCode1.getText().toString().length() <= 0) {

          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Billing Zip: The required field is empty.");
          zipCode1.requestFocus();
        } else if (((zipCode1.getText().toString() != null
            && !zipCode1.getText().toString().trim().equals("")))
            || (zipCode2.getText().toString() != null
            && !zipCode2.getText().toString().trim().equals(""))) {

          // Zip rules: the first field must have exactly 5 characters and must not be 00000 or
          // start with 000, and when the second field is filled the two together must be 9
          // characters long. For example, 12345 with 678 gives 8 characters and is rejected, while
          // 12345 with 6789 passes.
          if (((zipCode1.getText().toString() != null
              && !zipCode1.getText().equals(""))
              && ((zipCode1.getText().toString().length() > 0 && zipCode1.getText().toString().length() != 5) || zipCode1.getText().toString().trim().equals("00000")
                  || (zipCode1.getText().toString().length() > 0 && zipCode1.getText().toString().trim().charAt(0) == '0'
                      && zipCode1.getText().toString().trim().charAt(1) == '0' && zipCode1.getText().toString().trim().charAt(2) == '0') || (zipCode2.getText().toString().length() > 0 && (zipCode1.getText().toString() + zipCode2.getText().toString()).length() != 9)))) {
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Billing Zip: Invalid zip format.");
            zipCode1.requestFocus();

          } else if (cardTypeSpinner.getSelectedItemPosition() <= 0) {
            // Position 0 is the first option, which is Select in the default list.
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Card Type: Select Card Type.");
            cardTypeSpinner.requestFocus();
          } else if ((!securityCode.getText().toString().trim().equals("")) && (cardTypeSpinner.getSelectedItemPosition() > 0) && (cardTypeSpinner.getSelectedItemPosition() < 4)
              && (securityCode.getText().toString().trim().length() != 3)) {
            // The security code is optional; when given, it must have 3 characters for spinner
            // positions 1 to 3 and 4 characters for position 4, which is AMEX in the default list.
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Security Code: Security Code must contain 3 digits.");
            securityCode.requestFocus();
          }

          else if ((!securityCode.getText().toString().trim().equals("")) && (cardTypeSpinner.getSelectedItemPosition() == 4) && (securityCode.getText().toString().trim().length() != 4)) {

            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Security Code: Security Code must contain 4 digits.");
            securityCode.requestFocus();
          }

          else if (cardNumber.getText().toString().contains("*")) {
            // An asterisk in the number is treated as a partial number, so the full number must be
            // typed in.
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Card Number: Please enter the full credit card Number.");
            cardNumber.requestFocus();
          } else if (!cardNumber.getText().toString().contains("*")
              && !cardValidator.isValidCard(cardNumber.getText().toString().trim(), cardTypeSpinner.getSelectedItemPosition())) {
            // CreditCardValidator checks the trimmed number against the selected spinner position.
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Card Type: Invalid credit card type.");
            cardNumber.requestFocus();
          } else if (emailField.getText().toString().trim().equals("")) {
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "E-Mail ID: The required field is empty.");
            emailField.requestFocus();
          } else if (!emailField.getText().toString().trim().equals("") && !validator.isValidEmail(emailField.getText().toString().trim())) {
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "E-Mail ID: Invalid e-mail address format.");
            emailField.requestFocus();
          } else {
            // buildAccountXml adds to selectedAccounts, so clearing it first keeps accounts from
            // an earlier attempt out of this one.
            selectedAccounts.clear();
            if (preparePaymentRequest(add, delete)) {
              // preparePaymentRequest can return true even when a row check failed, so
              // paymentError is tested as well; that row's message has already been shown.
              if (!paymentError) {
                String autoPayErrorMessage = payloadBuilder.buildAutoPayMessage(selectedAccounts);
                // A non-null message from AutoPayMessageBuilder is shown first and submission is
                // left to the dialog's listeners; a null message means AccountSubmitTask sends the
                // request at once.
                if (autoPayErrorMessage != null) {
                  showMessage(autoPayErrorMessage);
                } else {
                  new AccountSubmitTask(OneTimePayCreditCardUI.this, intentExtras).execute();
                }
              }
            }
          }
        } else {
          // Reached when the first zip field holds only whitespace and the second is blank after
          // trimming, because a truly empty first field is caught above.
          alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Zip: The required field is empty.");
          zipCode1.requestFocus();
        }
      }
      // Otherwise, validate the e-mail and confirm deletion of the One-time Payment Credit Card profile
      else if (emailField.getText().toString().trim().equals("")) {
        // Delete path: only the e-mail is checked, since the request carries no card details.
        alerts.showMessageDialog(OneTimePayCreditCardUI.this, "E-Mail ID: The required field is empty.");
        emailField.requestFocus();
      } else if (!emailField.getText().toString().trim().equals("") && !validator.isValidEmail(emailField.getText().toString().trim())) {
        alerts.showMessageDialog(OneTimePayCreditCardUI.this, "E-Mail ID: Invalid e-mail address format.");
        emailField.requestFocus();
      } else {
        // With add false, preparePaymentRequest always returns true, so the confirmation dialog is
        // shown whenever the e-mail passes.
        if (preparePaymentRequest(add, delete)) {
          // Just confirming the user for Delete operation
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setCancelable(false);
          builder.setMessage("You are about to delete your One-time Payment by Credit Card Profile. Do you want to do this?");
          builder.setNeutralButton("OK", new OneTimePayCreditCardRetryListener(this));
          builder.setNegativeButton("Cancel", new OneTimePayCreditCardDismissListener(this));
          builder.show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Unable to submit the payment. Please check the entered details.");
    }
  }

  /**
   * Method to validate the expiration date (which user inputs)
   * 
   * @param month
   *          expiration month
   * @param year
   *          expiration year
   * @return true if expiration date is valid; otherwise false
   */
  public boolean isExpiryValid(String month, String year) {
    // Returns false only when the entered month is before the current month of the current year,
    // or when either string fails to parse; every other pair returns true. With current month 6 of
    // year Y, 05 with Y gives false, 06 with Y gives true, and 05 with Y+1 gives true.
    boolean validateMonth = false, currentMonth_False = false;
    try {
      Calendar now = new GregorianCalendar();
      int nowMonth;
      int nowYear;
      nowMonth = now.get(Calendar.MONTH);
      nowYear = now.get(Calendar.YEAR);
      int monthEnt = Integer.parseInt(month);
      int yearEnt = Integer.parseInt(year);
      // Calendar.MONTH is zero-based, so one is added before comparing with the 1-based month from
      // the spinner.
      if (monthEnt < nowMonth + 1) {
        if (yearEnt == nowYear) {
          currentMonth_False = false;
        }

        else
          currentMonth_False = true;

      } else
        currentMonth_False = true;

      validateMonth = currentMonth_False;
    } catch (Exception e) {

    }
    return validateMonth;
  }

  /**
   * Method to build the xml message which needs to be send as input for sending the payment details for Add and Delete
   * requests
   * 
   * @param add
   */
  public void buildAccountXml(boolean add) {
    // Walks every list row in order, pairing the i-th child view with the i-th entry of accounts,
    // and appends one mbrseps block per checked row and per unchecked row that was enrolled. The
    // static added and removed lists on AccountSubmitTask are recreated on every call.
    AccountSubmitTask.addedAccounts = new ArrayList();
    AccountSubmitTask.removedAccounts = new ArrayList();
    // Reset so that a failure from an earlier attempt does not block this one.
    paymentError = false;
    // One slot per adapter row; preparePaymentRequest later inspects every slot.
    selected = new boolean[accountList.getAdapter().getCount()];

    for (int i = 0; i < accountList.getAdapter().getCount(); i++) {
      View v = accountList.getChildAt(i);
      EditText paymentAmount = (EditText) v.findViewById(R.id.maxamounttopay);
      CheckBox selectAccount = (CheckBox) v.findViewById(R.id.bcheck);
      EditText paymentDate = (EditText) v.findViewById(R.id.onetimedateval);

      // The map for row i supplies the status and mbrsep used in this row's block.
      HashMap accountInfo = (HashMap) accounts.get(i);

      if (selectAccount.isChecked()) {
        selected[i] = true;

        // Processing the Add Button request
        if (add) {
          // Today, with a 1-based month, is the lower bound, and today plus
          // getMaxOneTimePaymentDays days is the upper bound; adding days to the calendar carries
          // over month and year ends.
          Calendar c = Calendar.getInstance();
          int calYear = c.get(Calendar.YEAR);
          int calMonth = c.get(Calendar.MONTH) + 1;
          int calDay = c.get(Calendar.DAY_OF_MONTH);

          c.add(Calendar.DAY_OF_MONTH, sessionManager.getMaxOneTimePaymentDays());
          int dateMaxYear = c.get(Calendar.YEAR);
          int dateMaxMonth = c.get(Calendar.MONTH) + 1;
          int dateMaxDay = c.get(Calendar.DAY_OF_MONTH);
          int payYear = 0, payMonth = 0, payDay = 0;
          // The pay date is split on / as month/day/year; when it is empty or malformed, the parts
          // stay 0, and an empty date is rejected by the checks below.
          try {
            String payDate = paymentDate.getText().toString().trim();
            if (payDate.length() > 0) {
              String[] date = payDate.split("/");
              payYear = Integer.parseInt(date[2]);
              payMonth = Integer.parseInt(date[0]);
              payDay = Integer.parseInt(date[1]);
            }
          } catch (Exception e) {
          }

          // Checks stop at the first failing row and return early, leaving xmlBuffer and selected
          // partly filled; paymentError tells the caller to discard the result. An account whose
          // status contains active ppm, in any case, cannot be paid here.
          if (((String) accountInfo.get("status")).toLowerCase(Locale.US).contains("active ppm")) {
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "One-time payment is not allowed on this account. ");
            paymentError = true;
            return;
          } else if (selectAccount.isChecked() && paymentDate.getText().toString().trim().equals("")) {
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Pay Date: The payment date cannot be empty.");
            paymentError = true;
            return;
          } else if (selectAccount.isChecked() && !(payYear > calYear) && !((payYear == calYear) && (payMonth > calMonth)) && !((payYear == calYear) && (calMonth == payMonth) && (payDay > calDay))) {

            // A date passes only when it is later than today by year, then month, then day, so
            // today itself fails. With a limit of 30 days, a date 30 days ahead passes and one 31
            // days ahead fails the next check.
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Pay Date: Please select future payment date.");
            paymentError = true;
            return;
          } else if (selectAccount.isChecked() && ((payYear > dateMaxYear) || ((payYear == dateMaxYear) && (payMonth > dateMaxMonth)) || ((payYear == dateMaxYear) && (dateMaxMonth == payMonth) && (payDay > dateMaxDay)))) {
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Pay Date: The payment date cannot be more then " + sessionManager.getMaxOneTimePaymentDays() + " days from today.");
            paymentError = true;
            return;
          } else if (selectAccount.isChecked() && paymentAmount.getText().toString().trim().equals("")) {
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Amt to Pay: The payment amount cannot be empty.");
            paymentError = true;
            return;
          } else if (selectAccount.isChecked() && Double.parseDouble(paymentAmount.getText().toString().replaceAll(",", "").trim()) == 0) {
            // Commas are stripped before parsing, so 1,250.00 is read as 1250.0; a non-numeric
            // amount throws and ends in validateAndSubmit's catch block.
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Amt to Pay: The payment amount cannot be equal to zero.");
            paymentError = true;
            return;

          } else if (selectAccount.isChecked() && Double.parseDouble(paymentAmount.getText().toString().replaceAll(",", "").trim()) > 999999999.99) {
            // 999,999,999.99 itself is allowed; only larger amounts fail.
            alerts.showMessageDialog(OneTimePayCreditCardUI.this, "Amt to Pay: The payment amount cannot be greater than 999,999,999.99.");
            paymentError = true;
            return;
          }

          // Only rows that passed every check reach this point, so selectedAccounts holds only the
          // accounts actually being paid.
          selectedAccounts.add(accountInfo);

          xmlBuffer.append("<mbrseps><mbrsep>" + (String) accountInfo.get("mbrsep") + "</mbrsep>");
          // The amount is sent without commas and HTML-encoded.
          xmlBuffer.append("<otpaymentamt>" + TextUtils.htmlEncode(paymentAmount.getText().toString().replace(",", "")) + "</otpaymentamt>");

          if (paymentDate.getText().toString().trim().equals("")) {
            xmlBuffer.append("<otpaymentdate></otpaymentdate>");

          } else {
            String ss = "";
            try {
              // The date is rewritten from MM/dd/yyyy to MM/dd/yy and its slashes removed, giving
              // six digits in MMddyy order; if parsing fails, formatting the null date throws and
              // the value stays empty.
              String strCurrentDate = paymentDate.getText().toString();
              DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
              Date date = null;
              try {
                date = originalFormat.parse(strCurrentDate);
              } catch (ParseException e) {
                e.printStackTrace();
              }
              DateFormat targetFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
              ss = targetFormat.format(date);
              if (ss != "")
                ss = ss.replaceAll("/", "");
            } catch (Exception e) {

            }

            xmlBuffer.append("<otpaymentdate>" + ss + "</otpaymentdate>");
            // Checking the Checkbox
            xmlBuffer.append("<checkcode>1</checkcode>");
          }

          xmlBuffer.append("</mbrseps>");

        } else {

          // For a Delete request, each checked row is sent with an empty amount and date and check
          // code 0.
          xmlBuffer.append("<mbrseps><mbrsep>" + (String) accountInfo.get("mbrsep") + "</mbrsep>");
          xmlBuffer.append("<otpaymentamt>" + "</otpaymentamt>");
          xmlBuffer.append("<otpaymentdate>" + "</otpaymentdate>");
          xmlBuffer.append("<checkcode>0</checkcode>");
          xmlBuffer.append("</mbrseps>");

        }
      } else {
        // Unchecking the Checkbox
        if (autoCharge[i]) {
          // Unchecked rows are sent only when the account was enrolled, again with check code 0;
          // unchecked rows that were never enrolled are left out.
          xmlBuffer.append("<mbrseps><mbrsep>" + (String) accountInfo.get("mbrsep") + "</mbrsep>");
          xmlBuffer.append("<otpaymentamt>" + "</otpaymentamt>");
          xmlBuffer.append("<otpaymentdate>" + "</otpaymentdate>");
          xmlBuffer.append("<checkcode>0</checkcode>");
          xmlBuffer.append("</mbrseps>");
        }
        selected[i] = false;
      }

      // For Add only, rows whose checked state differs from their enrollment are listed: enrolled
      // but now unchecked goes to removedAccounts, not enrolled but now checked goes to
      // addedAccounts, and unchanged rows go to neither.
      if (add) {
        if (!(autoCharge[i] == selected[i])) {
          if ((autoCharge[i]) && (!selected[i])) {
            AccountSubmitTask.removedAccounts.add(accountInfo.get("mbrsep").toString());
          }
        }

        if (!(autoCharge[i] == selected[i])) {
          if ((!autoCharge[i]) && (selected[i])) {
            AccountSubmitTask.addedAccounts.add(accountInfo.get("mbrsep").toString());
          }
        }
      }

    }
  }

  /**
   * Method to prepare the payment request for Add and Delete requests
   * 
   * @param add
   * @param delete
   * @return false if no account is selected for an Add request; otherwise true
   */
  boolean preparePaymentRequest(boolean add, boolean delete) {
    // The member number is the part of memberSeparator before the first hyphen. For Add, the card
    // fields come first, then buildAccountXml adds the account blocks and </data> closes the
    // request; the result and the method name go into intentExtras.
    String[] splitMbr = memberSeparator.split("-");
    xmlBuffer = new StringBuffer();
    xmlBuffer.append("<data><mbrno>" + splitMbr[0] + "</mbrno>");
    if (add) {
      // The type code is 0 followed by the index from getCardTypeIndex, so index 2 gives 02.
      xmlBuffer.append("<ccardtype>0" + String.valueOf(getCardTypeIndex()) + "</ccardtype>");
      xmlBuffer.append("<ccardnum>" + TextUtils.htmlEncode(cardNumber.getText().toString()) + "</ccardnum>");
      // The holder name goes in a CDATA section, and cdataContent splits any ]]> so the section is
      // not closed early.
      xmlBuffer
          .append("<ccholdername><![CDATA[" + cdataContent(nameOnCard.getText().toString()) + "]]></ccholdername>");
      try {
        // Expiry is sent as the last two digits of the year followed by the month, so 2031 and 05
        // give 3105; a year text too short for substring throws, and an empty element is sent
        // instead.
        String year = expYearSpinner.getSelectedItem().toString().trim();
        xmlBuffer.append("<ccardexpdte>" + year.substring(2, 4) + expMonthSpinner.getSelectedItem().toString() + "</ccardexpdte>");
      } catch (Exception e) {
        xmlBuffer.append("<ccardexpdte></ccardexpdte>");
      }
      // A missing extension is filled with 0000, so 12345 alone is sent as 123450000, while both
      // fields together give nine digits.
      if (((zipCode2.getText().toString() != null
          && !zipCode2.getText().toString().trim().equals(""))))
        xmlBuffer.append("<zip>" + TextUtils.htmlEncode(zipCode1.getText().toString() + zipCode2.getText().toString()) + "</zip>");
      else
        xmlBuffer.append("<zip>" + TextUtils.htmlEncode(zipCode1.getText().toString()) + "0000</zip>");
      xmlBuffer.append("<cvv2code>" + TextUtils.htmlEncode(securityCode.getText().toString()) + "</cvv2code>");
      xmlBuffer.append("<emailaddr>" + TextUtils.htmlEncode(emailField.getText().toString()) + "</emailaddr>");
    }
    buildAccountXml(add);
    xmlBuffer.append("</data>");
    // The method name selects the server call; for Delete, the autopay flags from cardInfo are
    // passed along as well.
    if (add)
      intentExtras.put("method", "UpdateOneTimePaymentDetails");
    else if (delete) {
      intentExtras.put("method", "DeleteOneTimePayment");
      intentExtras.put("isAutoPayCC",
          cardInfo.get("haveAutoPayCC"));
      intentExtras.put("isAutoPayEC",
          cardInfo.get("haveAutoPayEC"));

    }

    intentExtras.put("transType", "Creditcard");

    intentExtras.put("inputData", xmlBuffer.toString());

    // The loop leaves selectedAccount true when any slot of selected is true; a single slot is
    // read directly, and an empty array leaves it false.
    boolean selectedAccount = false;

    if (selected.length == 1)
      selectedAccount = selected[0];

    else
      for (int i = 0; i < (selected.length - 1); i++) {

        if (i == 0) {

          if (selected[i] || selected[i + 1]) {
            selectedAccount = true;
          } else {
            selectedAccount = false;
          }

        } else {

          if (selectedAccount || selected[i + 1]) {
            selectedAccount = true;
          } else {
            selectedAccount = false;
          }

        }

      }

    boolean accountExists = false;

    // Only an Add request needs a checked row; a Delete request always proceeds.
    if (!selectedAccount && add) {
      alerts.showMessageDialog(OneTimePayCreditCardUI.this, "You must select at least one account for One-time Payment.");

    } else {
      accountExists = true;
    }

    return accountExists;
  }

  /**
   * Replaces each ]]> with ]]]]><![CDATA[>, which ends the CDATA section between ]] and > and
   * opens a new one, so a]]>b is carried whole.
   */
  private static String cdataContent(String value) {
    return value.replace("]]>", "]]]]><![CDATA[>");
  }

  /**
   * Parses oneTimePayData into cardInfo, accounts and autoCharge, which setupSpinners,
   * populateViews and buildAccountXml read afterwards.
   */
  public void loadData() {
    try {
      cardInfo = new HashMap();
      tempList = new ArrayList();
      accounts = new ArrayList();
      selectedAccounts = new ArrayList();

      String[] cardInfoTags = { "haveAutoPayCC", "haveAutoPayEC", "CreditCardType", "CreditCardNumber",
          "CreditCardName", "CreditCardExpYear", "CreditCardExpMonth", "CreditCardZip", "CreditCardCVV2",
          "EndDateMM", "EndDateDD", "EndDateYY", "EMailAddress" };

      // A tag that cannot be read is stored as an empty string, so every listed tag has a String
      // value in cardInfo.
      for (String tag : cardInfoTags) {
        try {
          String value = validator.getXmlText(oneTimePayData, tag).trim();
          cardInfo.put(tag, value);
        } catch (Exception e) {
          cardInfo.put(tag, "");
        }
      }

      // When listitems cannot be parsed, accounts becomes null, the size call below throws into
      // the outer catch, and autoCharge is not built.
      try {
        accounts = validator.parseXmlMaps("listitem", "listitems", oneTimePayData);
      } catch (Exception e) {
        accounts = null;
      }
      tempList = null;

      autoCharge = new boolean[accounts.size()];
      for (int i = 0; i < accounts.size(); i++) {

        // autochargecd must parse as an integer; a missing or non-numeric value throws and stops
        // the loop at that account.
        if (Integer.parseInt((String) ((HashMap) accounts.get(i)).get("autochargecd")) == 1)
          autoCharge[i] = true;

        else
          autoCharge[i] = false;

      }

    } catch (Exception e) {
    }
  }

  /**
   * Looks up the form views and attaches the submit and delete listeners; populateViews and
   * setupSpinners use these references, so this has to run before them.
   */
  public void bindViews() {
	  try {
	    nameOnCard = (EditText) findViewById(R.id.nameoncredit1);
	    cardNumber = (EditText) findViewById(R.id.cardno1);
	    securityCode = (EditText) findViewById(R.id.security1);
	    zipCode1 = (EditText) findViewById(R.id.zipcode1);
	    zipCode2 = (EditText) findViewById(R.id.zipcode2);
	    emailField = (EditText) findViewById(R.id.emailval);

	    expMonthSpinner = (Spinner) findViewById(R.id.expiredate1);
	    expYearSpinner = (Spinner) findViewById(R.id.expiredate2);

	    cardTypeSpinner = (Spinner) findViewById(R.id.cardTypeSpinner);

	    submitButton = (Button) findViewById(R.id.submit);
	    deleteButton = (Button) findViewById(R.id.delete);

	    accountList = (ListView) findViewById(R.id.accountinfoview);
	    // On tablets the standard headings row is shown and the alternate one hidden.
	    if (AppConfig2.isTablet) {
	      headings = (RelativeLayout) findViewById(R.id.headings);
	      headingsParam36 = (RelativeLayout) findViewById(R.id.headingsForParam36);
	      headings.setVisibility(View.VISIBLE);
	      headingsParam36.setVisibility(View.GONE);

	    }
	    submitButton.setOnClickListener(new OneTimePayCreditCardSubmitListener(this));

	    deleteButton.setOnClickListener(new OneTimePayCreditCardRemoveListener(this));
	  } catch (Exception e) {
		  
	  }
  }

  /**
   * Fills the account list and the card fields from accounts and cardInfo.
   */
  public void populateViews() {
	  try {
	    ArrayAdapter spinnerAdapter;
	    // Each list row gets a day spinner built from dayOptions, in the tablet or phone style.
	    if (AppConfig2.isTablet)
	      spinnerAdapter = validator.createColoredSpinnerAdapter(dayOptions, this);
	    else
	      spinnerAdapter = validator.createSizedSpinnerAdapter(dayOptions, this);
	    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    accountList.setAdapter(new PaymentListAdapter(this, accounts, this, "CC", spinnerAdapter, inflater));

	    AppUtils.fitListViewToContent(accountList);

	    nameOnCard.setText((String) cardInfo.get("CreditCardName"));

	    cardNumber.setText((String) cardInfo.get("CreditCardNumber"));

	    securityCode.setText((String) cardInfo.get("CreditCardCVV2"));

	    // A stored zip with a hyphen is split at it; otherwise the first five characters go to the
	    // first field and characters 5 to 8 to the second. A value shorter than nine characters
	    // makes the second substring throw, so only the first field is filled, and only if the
	    // value has at least five characters.
	    if (((String) cardInfo.get("CreditCardZip")).contains("-")) {
	      String[] zip = ((String) cardInfo.get("CreditCardZip")).split("-");
	      if (zip.length > 0)
	        zipCode1.setText(zip[0]);
	      if (zip.length > 1)
	        zipCode2.setText(zip[1]);
	    } else {

	      try {
	        zipCode1.setText(((String) cardInfo.get("CreditCardZip")).trim().substring(0, 5));
	        zipCode2.setText(((String) cardInfo.get("CreditCardZip")).trim().substring(5, 9));

	      } catch (Exception e) {
	      }

	    }

	    emailField.setText((String) cardInfo.get("EMailAddress"));
	    // The delete button starts hidden and is shown only when at least one account has
	    // autochargecd 1.
	    deleteButton.setVisibility(View.GONE);
	    for (Object accountObj : accounts) {
	      HashMap accountInfo = (HashMap) accountObj;
	      if (Integer.parseInt((String) accountInfo.get("autochargecd")) == 1) {
	        deleteButton.setVisibility(View.VISIBLE);
	      }
	    }

	  } catch (Exception e) {
	    
	  }
  }

  /**
   * Builds 12 entries: a blank at position 0, the current year at position 1, then the ten
   * following years, so with current year Y the list runs blank, Y, Y+1 up to Y+10.
   */
  String[] buildYearOptions() {
    yearOptions = new String[12];
    try {
      Calendar currentDate = new GregorianCalendar();
      currentDate.get(Calendar.MONTH);
      int yearCal = currentDate.get(Calendar.YEAR);

      currentDate.get(Calendar.DAY_OF_MONTH);

      for (int i = 0; i < 12; i++) {

        if (i == 0) {
          yearOptions[i] = blank;
        } else if (i == 1) {
          yearOptions[i] = Integer.toString(yearCal);
        } else {
          yearCal++;
          yearOptions[i] = Integer.toString(yearCal);
        }
      }
    } catch (Exception e) {

    }
    return yearOptions;
  }

  /**
   * Fills the expiry month, expiry year and card type spinners and preselects the values stored in
   * cardInfo; loadData must have filled cardInfo, and onCreate must have created monthList and
   * yearList, since both are appended to here.
   */
  public void setupSpinners() {
    String[] monthOptions = { blank, "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
    try {
      Collections.addAll(monthList, monthOptions);
      SpinnerAdapter monthAdapter;
      if (AppConfig2.isTablet)
        monthAdapter = validator.createColoredSpinnerAdapter(monthOptions, this);
      else
        monthAdapter = validator.createSpinnerAdapter(monthOptions, this);
      expMonthSpinner.setAdapter(monthAdapter);

      // The blank comes first in the month list, so a stored 05 is found at index 5, which matches
      // its spinner position.
      expMonthSpinner.setSelection(monthList.indexOf(cardInfo.get("CreditCardExpMonth")));

    } catch (Exception e) {
      try {
        e.printStackTrace();
      } catch (Exception e1) {

      }
    }
    try {
      try {
        yearOptions = buildYearOptions();
        Collections.addAll(yearList, yearOptions);
        SpinnerAdapter yearAdapter;
        if (AppConfig2.isTablet)
          yearAdapter = validator.createColoredSpinnerAdapter(yearOptions, this);
        else
          yearAdapter = validator.createSpinnerAdapter(yearOptions, this);
        expYearSpinner.setAdapter(yearAdapter);
        // A two-digit stored year is prefixed with 20 to match the four-digit entries, so 31
        // selects 2031.
        if (cardInfo.get("CreditCardExpYear") != null && ((String) cardInfo.get("CreditCardExpYear")).length() == 2)
          expYearSpinner.setSelection(yearList.indexOf("20" + (String) cardInfo.get("CreditCardExpYear")));
        else
          expYearSpinner.setSelection(yearList.indexOf(cardInfo.get("CreditCardExpYear")));

      } catch (Exception e) {
        e.printStackTrace();
      }

      try {

        String[] cardTypeOptions;

        // Card type names from the session are renamed to the labels selectCardType looks for; for
        // example, American Express becomes AMEX. Without a session list, a fixed five-entry list
        // with Select first is used.
        if (sessionManager.getCardTypes() != null) {
          cardTypeOptions = sessionManager.getCardTypes().toArray(new String[sessionManager.getCardTypes().size()]);

          for (int i = 0; i < cardTypeOptions.length; i++) {
            if (cardTypeOptions[i].equals("American Express")) {
              cardTypeOptions[i] = "AMEX";
            }
            if (cardTypeOptions[i].equals("Visa")) {
              cardTypeOptions[i] = "VISA";
            }
            if (cardTypeOptions[i].equals("Master")) {
              cardTypeOptions[i] = "Mastercard";
            }
          }
          // cardTypes holds the listed options. getCardTypeIndex uses it to find the index sent in
          // <ccardtype>.
          cardTypes = new ArrayList(Arrays.asList(cardTypeOptions));
        } else {
          cardTypeOptions = new String[] { "Select", "VISA", "Mastercard", "Discover", "AMEX" };
          cardTypes = new ArrayList(Arrays.asList(cardTypeOptions));
        }

        try {
          if (AppConfig2.isTablet)
            cardTypeAdapter = validator.createColoredSpinnerAdapter(cardTypeOptions, this);
          else
            cardTypeAdapter = validator.createSpinnerAdapter(cardTypeOptions, this);
          cardTypeSpinner.setAdapter(cardTypeAdapter);
          selectCardType();
        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        // If reading the session list throws, the same fixed list is used.
        String[] cardTypeOptions = new String[] { "Select", "VISA", "Mastercard", "Discover", "AMEX" };
        cardTypes = new ArrayList(Arrays.asList(cardTypeOptions));

        try {
          if (AppConfig2.isTablet)
            cardTypeAdapter = validator.createColoredSpinnerAdapter(cardTypeOptions, this);
          else
            cardTypeAdapter = validator.createSpinnerAdapter(cardTypeOptions, this);
          cardTypeSpinner.setAdapter(cardTypeAdapter);
          selectCardType();
        } catch (Exception e1) {

          e1.printStackTrace();
        }

      }

    } catch (Exception e1) {
    }
  }

  /**
   * Returns the selected label's position in cardTypes, which holds the same options as the
   * spinner adapter, or 0 while the spinner is on its first entry.
   */
  int getCardTypeIndex() {
    int index = 0;

    if (cardTypeSpinner.getSelectedItemPosition() > 0)
      index = cardTypes.indexOf(cardTypeSpinner.getSelectedItem());

    return index;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Records the intent extras, also in the static CountTimer fields, prepares the shared
    // intentExtras map for a GetOneTimePaymentDetails call and starts the fetch task; validator,
    // alerts, monthList and yearList are created before that task starts.
    super.onCreate(savedInstanceState);

    // Hide the title bar below platform version 3.0
    if (AppConfig2.osVersion < 3.0)
      requestWindowFeature(Window.FEATURE_NO_TITLE);

    payloadBuilder = new AutoPayMessageBuilder();
    session = AppPreferences.getInstance(getApplicationContext());
    cardValidator = new CreditCardValidator();
    try {
      try {
        // Uncaught exceptions on this thread go to OneTimePayCreditCardCrashHandler; a
        // SecurityException while installing it is ignored.
        Thread.currentThread().setUncaughtExceptionHandler(new OneTimePayCreditCardCrashHandler(this));

      } catch (SecurityException e) {

      }

      Bundle extras = getIntent().getExtras();

      // Without extras, memberSeparator and accountPosition keep their current values and
      // oneTimePayData stays null.
      if (extras != null) {
        memberSeparator = extras.getString("mbrsep");
        accountPosition = extras.getInt("position");
        oneTimePayData = extras.getString("oneTimePayData");

      }
      CountTimer.memberSeparator = memberSeparator;
      CountTimer.accountPosition = accountPosition;
      // This map is reused by later requests, which overwrite method, transType and inputData in
      // it.
      intentExtras = new HashMap();
      intentExtras.put("mbrsep", memberSeparator);
      intentExtras.put("position", accountPosition);
      validator = new AppUtils(getApplicationContext());
      monthList = new ArrayList();
      yearList = new ArrayList();
      alerts = new DialogHelper();
      intentExtras.put("transType", "Creditcard");
      intentExtras.put("method", "GetOneTimePaymentDetails");
      // initPreferences copies this map into CountTimer, so it runs after the map is created.
      initPreferences();
      new OneTimePayCreditCardSubmitTask(this, this, intentExtras).execute(0);
    } catch (Exception e) {

    }

  }

  @Override
  public void onResume() {
    // When refreshNeeded is set, accounts is emptied and the details are fetched again.
    super.onResume();

    if (refreshNeeded) {
      intentExtras.put("transType", "Creditcard");
      intentExtras.put("method", "GetOneTimePaymentDetails");
      accounts = new ArrayList();

      new OneTimePayCreditCardSubmitTask(this, this, intentExtras).execute(0);
    }

  }

  /**
   * Maps the stored type code to a spinner label by digit: a code containing 1 selects VISA, 2
   * Mastercard, 3 Discover and 4 AMEX, tested in that order, so 02 selects Mastercard. With the
   * default list these digits equal the 0-plus-index codes sent by preparePaymentRequest; a code
   * with none of them leaves the selection unchanged.
   */
  void selectCardType() {

    try {

      if (cardInfo.get("CreditCardType").toString().contains("1")) {

        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
          if ("VISA".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString()))
            cardTypeSpinner.setSelection(i);

        }
      } else if (cardInfo.get("CreditCardType").toString().contains("2")) {

        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
          if ("Mastercard".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString()))
            cardTypeSpinner.setSelection(i);

        }
      } else if (cardInfo.get("CreditCardType").toString().contains("3")) {
        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {

          if ("Discover".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString()))
            cardTypeSpinner.setSelection(i);

        }
      } else if (cardInfo.get("CreditCardType").toString().contains("4")) {
        for (int i = 0; i < cardTypeAdapter.getCount(); i++) {

          if ("AMEX".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString()))
            cardTypeSpinner.setSelection(i);

        }
      }
    } catch (Exception e) {

    }

  }
  /**
   * Reads the stored locations value; when present it becomes AppConfig2.userId and offlineMode
   * keeps its value, and when absent offlineMode is set to true. The preferences, locations and
   * intentExtras are then copied to the static CountTimer fields.
   */
  void initPreferences() {
    try {
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
      locationsData = session.getPrefLocations();
      if (locationsData != null) {
        AppConfig2.userId = locationsData;
        if (AppConfig2.offlineMode) {
          AppConfig2.offlineMode = true;
        } else
          AppConfig2.offlineMode = false;
      } else
        AppConfig2.offlineMode = true;

      CountTimer.intentExtras = intentExtras;
      CountTimer.sharedPreferences = sharedPreferences;
      CountTimer.locationsData = locationsData;
    } catch (Exception e) {
    }
  }
}
