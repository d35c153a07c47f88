/*
 * Builds one list row for each HashMap in items on the one-time payment screen. Each row shows the
 * account number, a date field and an amount field. Tapping the date field makes it the owner's
 * dateField and opens the owner's date picker. Tapping the amount field opens a per-row amount
 * dialog, whose confirm listener writes the formatted entry back into the row. The autochargecd
 * value, together with paymentType "CC" or "EC", decides the checkbox state and whether the row is
 * cleared or disabled.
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

public class PaymentListAdapter extends BaseAdapter {

	final OneTimePayCreditCardUI owner;

	/**
	 * Each element is a HashMap read with the keys mbrsep, otpaymentdate, otpaymentamt and
	 * autochargecd.
	 */
	ArrayList items;
	Context context;
	LayoutInflater inflater;
	DialogHelper amountValidator;
	HashMap cache = null;
	/**
	 * A blank first entry followed by day strings "01" to "28".
	 */
	String[] dayOptions;
	ArrayList dayList;
	ArrayAdapter spinnerAdapter;
	String paymentType;
	/**
	 * Set to true by PaymentListDateClickListener whenever a row's date field is tapped.
	 */
	boolean dateEdited = false;

	DecimalFormat amountFormat;

	public PaymentListAdapter(OneTimePayCreditCardUI a, ArrayList paymentItems, Context context, String paymentType, ArrayAdapter spinnerAdapter, LayoutInflater inflater) {
		this.owner = a;
		this.items = paymentItems;
		this.context = context;
		this.paymentType = paymentType;
		this.dayOptions = new String[] { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
		this.dayList = new ArrayList();

		this.spinnerAdapter = spinnerAdapter;
		this.inflater = inflater;

		amountFormat = AppUtils.createAmountFormat();
		amountValidator = new DialogHelper();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null, so callers must read row data from items by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			// Every call inflates a fresh row and does not reuse convertView, so each row gets its
			// own listeners and dialog.
			view = inflater.inflate(R.layout.onetimepayment_list_item, parent, false);
			final CheckBox profileCheckBox = (CheckBox) view.findViewById(R.id.bcheck);
			TextView accountNoTextView = (TextView) view.findViewById(R.id.accountno);
			final EditText dateEditText = (EditText) view.findViewById(R.id.onetimedateval);
			// The field is not focusable by touch, so a tap goes to the click listener that opens
			// the date picker instead of starting text entry.
			dateEditText.setFocusableInTouchMode(false);
			dateEditText.setOnClickListener(new PaymentListDateClickListener(this, dateEditText));
			AppUtils utils = new AppUtils(owner.getApplicationContext());
			HashMap item = (HashMap) items.get(position);
			accountNoTextView.setText((CharSequence) item.get("mbrsep"));
			// dayList is never cleared, so each getView call appends all 29 options again.
			Collections.addAll(this.dayList, dayOptions);
			try {
				// Dashes in the stored date become slashes. A missing date throws, the exception
				// is caught, and the field stays empty.
				dateEditText.setText(((String) item.get("otpaymentdate")).replaceAll("-", "/"));
			} catch (Exception d) {

			}
			final EditText paymentAmountEditText = (EditText) view.findViewById(R.id.maxamounttopay);
			paymentAmountEditText.setFocusableInTouchMode(false);
			// With TYPE_NULL and no touch focus, the amount can be changed only through the dialog
			// below.
			paymentAmountEditText.setInputType(InputType.TYPE_NULL);
			try {
				// A missing or unparsable otpaymentamt shows "0.00".
				paymentAmountEditText.setText(amountFormat.format(Double.parseDouble((String) item.get("otpaymentamt"))));
			} catch (Exception e) {
				try {
					paymentAmountEditText.setText("0.00");
				} catch (Exception f) {
					return view;
				}
			}
			try {
				// Each row gets its own dialog, which is kept by its listeners and reused on every
				// tap of that row's amount.
				final Dialog thresholddialog = new Dialog(context);
				thresholddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				thresholddialog.setContentView(R.layout.thresholdpopup);
				thresholddialog.setCancelable(true);
				final Button confirmButton = (Button) thresholddialog.findViewById(R.id.Btn1);
				final Button cancelButton = (Button) thresholddialog.findViewById(R.id.Btn2);

				if (AppConfig2.isTablet) {
					((Button)thresholddialog.findViewById(R.id.tresholdHeading)).setText("Amt to Pay");
				}
				
				final EditText inputEditText = ((EditText) thresholddialog.findViewById(R.id.thresholdedit));
				inputEditText.setFilters(new InputFilter[] { new DecimalDigitsFilter(2) });
				final DialogHelper amountValidator = new DialogHelper();
				// Btn2 (cancelButton) only closes the dialog. Btn1 (confirmButton) parses and applies
				// the entered amount.
				cancelButton.setOnClickListener(new ThresholdDialogDismissListener(this, thresholddialog));
				confirmButton.setOnClickListener(new ThresholdDialogConfirmListener(this, inputEditText, paymentAmountEditText, thresholddialog));

				paymentAmountEditText.setOnClickListener(new ThresholdDialogOpenListener(this, inputEditText, paymentAmountEditText, thresholddialog));

				paymentType.equals("CC");
				// autochargecd 3 or higher disables the whole row for either payment type. For CC,
				// 1 checks the box, while 0 or 2 clears the row and unchecks it. For EC, 2 checks
				// the box, while 0 or 1 clears the row and unchecks it. A null code matches no
				// branch. A non-numeric code throws, and the catch then skips the striping as
				// well.
				if (item.get("autochargecd")!=null && Integer.parseInt((String) item.get("autochargecd")) >=3) {
					profileCheckBox.setChecked(false);
					profileCheckBox.setEnabled(false);
					dateEditText.setText("");
					paymentAmountEditText.setText("0.00");
					dateEditText.setEnabled(false);
					paymentAmountEditText.setEnabled(false);
				} else if (paymentType.equals("CC") && item.get("autochargecd")!=null && Integer.parseInt((String) item.get("autochargecd")) == 1) {
					profileCheckBox.setChecked(true);
				} else if (paymentType.equals("CC") && item.get("autochargecd")!=null && (Integer.parseInt((String) item.get("autochargecd")) == 2 || Integer.parseInt((String) item.get("autochargecd")) == 0)) {
					dateEditText.setText("");
					paymentAmountEditText.setText("0.00");
					profileCheckBox.setChecked(false);
				} else if (paymentType.equals("EC") && item.get("autochargecd")!=null && (Integer.parseInt((String) item.get("autochargecd")) == 1 || Integer.parseInt((String) item.get("autochargecd")) == 0)) {
					dateEditText.setText("");
					paymentAmountEditText.setText("0.00");
					profileCheckBox.setChecked(false);
				} else if (paymentType.equals("EC") && item.get("autochargecd")!=null && (Integer.parseInt((String) item.get("autochargecd")) == 2)) {
					profileCheckBox.setChecked(true);
				}
				// Shades every second row (positions 1, 3, 5 and so on), with a translucent darker
				// shade on tablets.
				if(AppConfig2.isTablet){
					if ((position + 1) % 2 == 0) {
						view.setBackgroundColor(Color.parseColor("#1A5884"));
						view.getBackground().setAlpha(30);
					}
				}else{
					if ((position + 1) % 2 == 0) {
						view.setBackgroundColor(Color.parseColor("#DBE5F1"));
					}
				}
			} catch (Exception e) {

			}
		} catch (Exception e) {

		}
		return view;
	}
}
