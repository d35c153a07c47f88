/*
 * List adapter that builds one row per account map in items, each with an account label, a payment
 * date field, an amount field and a checkbox. Each getView call inflates a fresh row, fills it
 * from the mbrsep, otpaymentdate and otpaymentamt entries, and wires the listeners. A date tap
 * opens the screen's picker; an amount tap opens a per-row popup whose confirm button writes the
 * amount back and whose cancel button just closes it. The autochargecd code, together with
 * paymentType CC or EC, then sets the checkbox and may blank or lock the row, and alternate rows
 * are shaded.
 */
package com.solvotor.smartapps.comnui;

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
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class OneTimePayListAdapter extends BaseAdapter {

    Context context;
    ArrayList items;
    String paymentType;
    String[] dayOptions;
    ArrayList dayList;
    ArrayAdapter dayAdapter;
    LayoutInflater inflater;
    HashMap rowCache;
    /**
     * Also used by OneTimePayAmountConfirmListener, which formats confirmed input with it.
     */
    DecimalFormat amountFormat;
    DialogHelper helper;
    final OneTimePayEcheckUI oneTimePayUI;

    public OneTimePayListAdapter(OneTimePayEcheckUI ui, ArrayList items, Context context, String payType,
                                 ArrayAdapter dayAdapter, LayoutInflater inflater) {
        this.rowCache = null;
        this.oneTimePayUI = ui;
        this.items = items;
        this.context = context;
        this.paymentType = payType;
        this.dayOptions = new String[]{"", "01", "02", "03", "04", "05", "06", "07", "08", "09",
                "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
                "23", "24", "25", "26", "27", "28"};
        this.dayList = new ArrayList();
        this.dayAdapter = dayAdapter;
        this.inflater = inflater;
        this.amountFormat = AppUtils.createAmountFormat();
        this.helper = new DialogHelper();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int index) {
        return (long) index;
    }

    /**
     * convertView is ignored, so a new row is inflated on every call. Any exception is swallowed,
     * and the row built so far is returned, or null if inflation itself failed.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;
        try {
            rowView = this.inflater.inflate(R.layout.onetimepayment_list_item, parent, false);
            final CheckBox autoPayCheck = (CheckBox) rowView.findViewById(R.id.bcheck);
            TextView accountLabel = (TextView) rowView.findViewById(R.id.accountno);
            EditText paymentDate = (EditText) rowView.findViewById(R.id.onetimedateval);
            // Because the field cannot take focus in touch mode, a tap reaches the click listener
            // that opens the picker rather than starting text entry.
            paymentDate.setFocusableInTouchMode(false);
            paymentDate.setOnClickListener(new OneTimePayDateClickListener(this, paymentDate));
            new AppUtils(this.oneTimePayUI.getApplicationContext());
            HashMap<String, String> row = (HashMap<String, String>) this.items.get(position);
            accountLabel.setText(row.get("mbrsep"));
            Collections.addAll(this.dayList, this.dayOptions);
            try {
                // Dashes become slashes, the separator the date listener writes. A missing
                // otpaymentdate makes replaceAll throw on null, and the empty catch leaves the
                // field as inflated.
                paymentDate.setText(row.get("otpaymentdate").replaceAll("-", "/"));
            } catch (Exception exception) {
            }

            final EditText paymentAmount = (EditText) rowView.findViewById(R.id.maxamounttopay);
            paymentAmount.setFocusableInTouchMode(false);
            // With TYPE_NULL and no touch focus the field takes no typed input, so its value
            // changes through the popup opened by its click listener.
            paymentAmount.setInputType(InputType.TYPE_NULL);

            try {
                // A missing or non-numeric otpaymentamt falls back to 0.00. For example, "12.5"
                // parses to 12.5 and is then passed through amountFormat.
                paymentAmount.setText(this.amountFormat.format(Double.parseDouble(row.get("otpaymentamt"))));
            } catch (Exception exception) {
                try {
                    paymentAmount.setText("0.00");
                } catch (Exception exception2) {
                    return rowView;
                }
            }

            try {
                // A separate popup is built for each row, so its listeners stay bound to that
                // row's amount field.
                final Dialog amountDialog = new Dialog(this.context);
                amountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                amountDialog.setContentView(R.layout.thresholdpopup);
                amountDialog.setCancelable(true);
                Button confirmButton = (Button) amountDialog.findViewById(R.id.Btn1);
                Button cancelButton = (Button) amountDialog.findViewById(R.id.Btn2);
                if (AppConfig2.isTablet) {
                    ((Button) amountDialog.findViewById(R.id.tresholdHeading)).setText("Amt to Pay");
                }
                final EditText amountInput = (EditText) amountDialog.findViewById(R.id.thresholdedit);
                amountInput.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
                new DialogHelper();
                // These listeners share one input and one dialog: the amount-field click seeds the
                // input from the field, confirm writes it back, and cancel only closes the dialog.
                cancelButton.setOnClickListener(new OneTimePayDialogDismissListener(this, amountDialog));
                confirmButton.setOnClickListener(new OneTimePayAmountConfirmListener(this, amountInput, paymentAmount, amountDialog));
                paymentAmount.setOnClickListener(new OneTimePayAmountPopupListener(this, amountInput, paymentAmount, amountDialog));
                this.paymentType.equals("CC");

                // A code of 3 or more locks the row for any payment type. For CC, code 1 checks
                // the box, and 0 or 2 uncheck it and blank the date and amount; for EC, the roles
                // of 1 and 2 swap. A null code leaves the checkbox as inflated, and a non-numeric
                // code throws into the inner catch, which skips the shading.
                if (row.get("autochargecd") != null
                        && Integer.parseInt(row.get("autochargecd")) >= 3) {
                    autoPayCheck.setChecked(false);
                    autoPayCheck.setEnabled(false);
                    paymentDate.setText("");
                    paymentAmount.setText("0.00");
                    paymentDate.setEnabled(false);
                    paymentAmount.setEnabled(false);
                } else if (this.paymentType.equals("CC")
                        && row.get("autochargecd") != null
                        && Integer.parseInt(row.get("autochargecd")) == 1) {
                    autoPayCheck.setChecked(true);
                } else if (this.paymentType.equals("CC")
                        && row.get("autochargecd") != null
                        && (Integer.parseInt(row.get("autochargecd")) == 2
                        || Integer.parseInt(row.get("autochargecd")) == 0)) {
                    paymentDate.setText("");
                    paymentAmount.setText("0.00");
                    autoPayCheck.setChecked(false);
                } else if (this.paymentType.equals("EC")
                        && row.get("autochargecd") != null
                        && (Integer.parseInt(row.get("autochargecd")) == 1
                        || Integer.parseInt(row.get("autochargecd")) == 0)) {
                    paymentDate.setText("");
                    paymentAmount.setText("0.00");
                    autoPayCheck.setChecked(false);
                } else if (this.paymentType.equals("EC")
                        && row.get("autochargecd") != null
                        && Integer.parseInt(row.get("autochargecd")) == 2) {
                    autoPayCheck.setChecked(true);
                }

                // Shading counts from 1, so positions 1, 3 and 5 are shaded. Tablets use one color
                // with the background alpha set to 30 of 255; phones use another color at full
                // opacity.
                if (AppConfig2.isTablet) {
                    int rowIndex = position + 1;
                    if (rowIndex % 2 == 0) {
                        rowView.setBackgroundColor(Color.parseColor("#1A5884"));
                        rowView.getBackground().setAlpha(30);
                    }
                } else {
                    int rowIndex = position + 1;
                    if (rowIndex % 2 == 0) {
                        rowView.setBackgroundColor(Color.parseColor("#DBE5F1"));
                    }
                }
            } catch (Exception exception4) {
            }
        } catch (Exception exception5) {
        }
        return rowView;
    }
}
