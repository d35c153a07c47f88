/*
 * Builds one auto-pay row per map in the items list. Each row shows an account number, a
 * day-of-month spinner and an enrolment checkbox. In due-date mode it also has a due-date
 * checkbox, and unless coop parameter 36 is 1 it has a max-amount field. getView inflates a new
 * row on every call and picks one of four layouts from parameter 36 and the due-date mode. It then
 * sets each control from the row's map, whose key names differ for "CC" and other account types.
 * The max-amount field is given a popup dialog whose buttons use AmountConfirmClickListener and
 * DismissThresholdClickListener.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AutoPayListAdapter extends BaseAdapter {
    /**
     * This field is static, so all instances share it, and each constructor call replaces it with
     * a new empty list.
     */
    public static ArrayList checkedAccounts;
    public static boolean[] checkedFlags;
    public static boolean suppressTouch = false;
    String[] dayValues;
    String accountType;
    AppConfig settings;
    ArrayAdapter days28Adapter;
    ArrayAdapter days31Adapter;
    ArrayList days28Items;
    ArrayList days31Items;
    Context context;
    boolean dueDateMode;
    LayoutInflater inflater;
    ArrayList items;
    DecimalFormat amountFormat;
    String[] daysUpTo28;
    /**
     * One touch listener is shared by all rows. It is attached only to spinners that use the
     * 31-day adapter outside due-date mode.
     */
    private View.OnTouchListener touchListener = new SpinnerResetTouchListener(this);

    public AutoPayListAdapter(ArrayList list, Context ctx, String type, ArrayAdapter adapter28, LayoutInflater layoutInflater, boolean hasDueDate, ArrayAdapter adapter31) {
        // Both day arrays begin with an empty entry, so a day's index equals its number; for
        // example, "07" is at index 7. The adapters passed in must list the same values in the
        // same order for the spinner selections below to match.
        dayValues = new String[]{"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
        items = list;
        context = ctx;
        accountType = type;
        checkedAccounts = new ArrayList();
        daysUpTo28 = new String[]{"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};
        days28Items = new ArrayList();
        days31Items = new ArrayList();
        days28Adapter = adapter28;
        days31Adapter = adapter31;
        inflater = layoutInflater;
        amountFormat = AppUtils.createAmountFormat();
        dueDateMode = hasDueDate;
        settings = AppConfig.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int resId;
        View rowView = null;
        CheckBox checkBox;
        CheckBox dueDateBox = null;
        HashMap hashMap;
        String day;
        try {
            // Parameter 36 equal to 1 selects the "36" layouts. The max-amount setup near the end
            // runs only when the parameter is not 1.
            if (settings.getCoopParam36() == 1) {
                if (dueDateMode) {
                    resId = R.layout.autopay_listitem_36_dd;
                } else {
                    resId = R.layout.autopay_listitem_36;
                }
            } else if (dueDateMode) {
                resId = R.layout.single_list_item_dd;
            } else {
                resId = R.layout.single_list_item;
            }
            // convertView is ignored and a new row is inflated on each call, so no state from an
            // earlier row carries over.
            rowView = inflater.inflate(resId, parent, false);
            checkBox = (CheckBox) rowView.findViewById(R.id.bcheck);
            TextView acctText = (TextView) rowView.findViewById(R.id.accountno);
            Spinner spinner = (Spinner) rowView.findViewById(R.id.autopaydate);
            hashMap = (HashMap) items.get(position);
            acctText.setText((CharSequence) hashMap.get("account"));
            // indexOf returns the first match, so "15" maps to index 15 no matter how many times
            // these arrays have been appended.
            Collections.addAll(days28Items, daysUpTo28);
            Collections.addAll(days31Items, dayValues);
            // A missing day key leaves day null. The equals call below then throws into the outer
            // catch, and the row is returned as far as it was filled.
            if (accountType.equals("CC")) {
                day = (String) hashMap.get("AutoPayDate");
            } else {
                day = (String) hashMap.get("autoPayDate");
            }
            // Days past the 28th need the full day list
            if (day.equals("29") || day.equals("30") || day.equals("31")) {
                spinner.setAdapter(days31Adapter);
                if (!dueDateMode) {
                    spinner.setOnTouchListener(touchListener);
                }
                if (accountType.equals("CC")) {
                    // The selection is the stored day's list index; for example, "30" selects
                    // position 30.
                    spinner.setSelection(days31Items.indexOf(hashMap.get("AutoPayDate")));
                } else {
                    spinner.setSelection(days31Items.indexOf(hashMap.get("autoPayDate")));
                }
            } else {
                spinner.setAdapter(days28Adapter);
                if (accountType.equals("CC")) {
                    spinner.setSelection(days28Items.indexOf(hashMap.get("AutoPayDate")));
                } else {
                    spinner.setSelection(days28Items.indexOf(hashMap.get("autoPayDate")));
                }
            }
            if (dueDateMode) {
                // If the due-date box starts unchecked, setChecked(true) here also runs
                // DueDateCheckedListener, which moves the spinner to position 0. A missing or
                // non-numeric DueDateFlag throws, the error is ignored, and the box keeps its
                // inflated state.
                try {
                    dueDateBox = (CheckBox) rowView.findViewById(R.id.Datecheck);
                    dueDateBox.setOnCheckedChangeListener(new DueDateCheckedListener(this, spinner));
                    if (Integer.parseInt((String) hashMap.get("DueDateFlag")) == 1) {
                        dueDateBox.setChecked(true);
                        spinner.setEnabled(false);
                    } else {
                        dueDateBox.setChecked(false);
                        spinner.setEnabled(true);
                    }
                } catch (Exception e) {
                }
            }
            // A statusFlag of 3 or more locks the row: it is unchecked and its controls are
            // disabled. "CC" rows are checked for 1 and unchecked for 0 or 2. "EC" rows are
            // checked for 2 and unchecked for 0 or 1. Other cases leave the checkbox as inflated.
            // A non-numeric flag throws into the outer catch.
            if (hashMap.get("statusFlag") != null && Integer.parseInt((String) hashMap.get("statusFlag")) >= 3) {
                checkBox.setChecked(false);
                checkBox.setEnabled(false);
                spinner.setEnabled(false);
                if (dueDateMode) {
                    dueDateBox.setEnabled(false);
                }
            } else if (accountType.equals("CC") && hashMap.get("statusFlag") != null && Integer.parseInt((String) hashMap.get("statusFlag")) == 1) {
                checkBox.setChecked(true);
            } else if (accountType.equals("CC") && hashMap.get("statusFlag") != null && (Integer.parseInt((String) hashMap.get("statusFlag")) == 2 || Integer.parseInt((String) hashMap.get("statusFlag")) == 0)) {
                checkBox.setChecked(false);
            } else if (accountType.equals("EC") && hashMap.get("statusFlag") != null && (Integer.parseInt((String) hashMap.get("statusFlag")) == 1 || Integer.parseInt((String) hashMap.get("statusFlag")) == 0)) {
                checkBox.setChecked(false);
            } else if (accountType.equals("EC") && hashMap.get("statusFlag") != null && Integer.parseInt((String) hashMap.get("statusFlag")) == 2) {
                checkBox.setChecked(true);
            }
            // Every second row (positions 1, 3, 5 and so on) gets a fixed tint, drawn at alpha 30
            // of 255 on tablets. Odd rows need no reset because each row is freshly inflated.
            if (AppConfig2.isTablet) {
                if ((position + 1) % 2 == 0) {
                    rowView.setBackgroundColor(Color.parseColor("#1A5884"));
                    rowView.getBackground().setAlpha(30);
                }
            } else if ((position + 1) % 2 == 0) {
                rowView.setBackgroundColor(Color.parseColor("#DBE5F1"));
            }
            try {
                if (settings.getCoopParam36() != 1) {
                    EditText editText = (EditText) rowView.findViewById(R.id.maxamounttopay);
                    // The field accepts no keyboard input, so a tap goes to the click listener set
                    // below instead of opening the keyboard.
                    editText.setFocusableInTouchMode(false);
                    editText.setInputType(InputType.TYPE_NULL);
                    try {
                        // A missing or non-numeric stored amount is ignored, and the field keeps
                        // its layout text.
                        if (accountType.equals("CC")) {
                            editText.setText(amountFormat.format(Double.parseDouble((String) hashMap.get("AutoPayMaxAmt"))));
                        } else {
                            editText.setText(amountFormat.format(Double.parseDouble((String) hashMap.get("payAmt"))));
                        }
                    } catch (Exception e) {
                    }
                    if (hashMap.get("statusFlag") != null && Integer.parseInt((String) hashMap.get("statusFlag")) >= 3) {
                        editText.setEnabled(false);
                    }
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.thresholdpopup);
                    dialog.setCancelable(true);
                    Button button1 = (Button) dialog.findViewById(R.id.Btn1);
                    Button button2 = (Button) dialog.findViewById(R.id.Btn2);
                    if (AppConfig2.isTablet) {
                        ((Button) dialog.findViewById(R.id.tresholdHeading)).setText("Max Amt to Pay");
                    }
                    EditText editText2 = (EditText) dialog.findViewById(R.id.thresholdedit);
                    editText2.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
                    new DialogHelper();
                    button2.setOnClickListener(new DismissThresholdClickListener(this, dialog));
                    // Confirm writes the popup value, formatted, into this row's field and closes
                    // the popup. For example, "1250" becomes 12.5 and "12.5" stays 12.5.
                    button1.setOnClickListener(new AmountConfirmClickListener(this, editText2, editText, dialog));
                    editText.setOnClickListener(new RowDialogClickListener(this, hashMap, editText2, editText, dialog));
                }
            } catch (Exception xc) {
            }
        } catch (Exception ex) {
            // The exception is printed, and the partly built row is returned. If inflation never
            // ran, the row is null.
            ex.printStackTrace();
        }
        return rowView;
    }
}
