/*
 * Builds one editable row per HashMap in rows for a one-time payment: the account number
 * ("mbrsep"), the payment date ("otpaymentdate") and the amount ("otpaymentamt"). Tapping the date
 * opens a picker through DatePickerClickListener. Tapping the amount opens that row's own popup:
 * ThresholdOpenListener preloads it, and ThresholdConfirmListener or DialogDismissListener close
 * it. Much of the state is static and shared by every instance: context, fragMn, mTxtDate and the
 * picked date. fragMn must be set before a date is tapped. The row's auto-charge code, together
 * with paymentMethod, decides whether the row is disabled, checked or cleared.
 */
package com.solvotor.smartapps.dashboard;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class OneTimePaymentAdapter extends BaseAdapter
{
	ArrayList rows,checkedRows;
	/**
	 * Replaced with a new empty list by every constructor, so it only reflects the most recent
	 * adapter.
	 */
	public static ArrayList pendingPayments;
	String paymentMethod;
	ArrayAdapter arrayAdapter;
	String[] strMonthAry;
	/**
	 * Static, so the last adapter constructed supplies the context for every instance's dialogs.
	 */
	static Context context;
	LayoutInflater vi;
	DecimalFormat formatter;
	public static android.support.v4.app.FragmentManager fragMn;
	public static boolean[] checkstate;
	/**
	 * Writes the picked date into mTxtDate as a two-digit month, then an unpadded day and year.
	 */
	static DatePickerDialog.OnDateSetListener listener=new Listener();
	/**
	 * The picker's callback (PayDatePickerFragment): checks the date against today and the maximum
	 * payment days before writing it into mTxtDate.
	 */
	static DatePickerDialog.OnDateSetListener dateSetListener=new PayDateListener();
	/**
	 * The last date picked through Listener. It is shared by all instances.
	 */
	static int mYear,mMonth,mDay;
	HashMap w2Mail = null;
	static boolean isDatePicker=false;
	/**
	 * The picker currently open, so that a new tap dismisses it before showing another.
	 */
	PayDatePickerFragment datePicker=null;
	static DialogHelper dh;
	/**
	 * The row date field that the date callbacks write into. Each date-field tap repoints it.
	 */
	public static EditText mTxtDate;
	static AppConfig oneTimeStore;
	public OneTimePaymentAdapter(ArrayList rows,Context context,String paymentMethod,
			ArrayAdapter arrayAdapter, LayoutInflater vi) 
	{
		super();
		this.rows=rows;
		this.context=context;
		this.paymentMethod=paymentMethod;
		pendingPayments = new ArrayList();


		// Holds "" followed by the two-digit strings "01" to "28". getView appends all 29 of them
		// to checkedRows on every call.
		this.strMonthAry = new String[]{
				"", "01", "02", "03",
				"04", "05", "06", "07",
				"08", "09","10","11"
				,"12","13","14","15","16","17","18",
				"19","20","21","22","23","24","25","26","27","28"
		};

		this.checkedRows=new ArrayList();
		this.arrayAdapter = arrayAdapter;
		this.vi=vi;
		this.formatter=com.solvotor.smartapps.ui.AppUtils.createAmountFormat();
		this.dh = new DialogHelper();
		this.oneTimeStore = AppConfig.getInstance();
	}
	@Override
	public int getCount() {

		return rows.size();
	}
	@Override
	public Object getItem(int position) {

		return null;
	}
	@Override
	public long getItemId(int position) {

		return position;
	}
	/**
	 * Inflates a new row each call and fills it in separate try blocks. A failure while building
	 * the row's views returns the row as far as it got, or null if inflating failed. A bad date
	 * leaves the date field blank. A missing or unparseable amount shows "0.00".
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EditText otPaymentDate, oneTimeAmount;
		CheckBox cb;
		HashMap row;
		View viewRow = null;
		try
		{
			viewRow= vi.inflate(R.layout.onetimepayment_list_item, parent,false);
			cb = (CheckBox) viewRow.findViewById(R.id.bcheck);
			TextView accountno = (TextView) viewRow.findViewById(R.id.accountno);

			otPaymentDate = (EditText) viewRow.findViewById(R.id.onetimedateval);
			// Not focusable by touch, so a tap fires the click listener that opens the picker
			// instead of placing a cursor.
			otPaymentDate.setFocusableInTouchMode(false);

			otPaymentDate.setOnClickListener(new DatePickerClickListener(this,otPaymentDate));

			new AppUtils(context);
			row = (HashMap) rows.get(position);


			accountno.setText((CharSequence)row.get("mbrsep"));

			Collections.addAll(checkedRows,strMonthAry);
		}
		catch(Exception ex)
		{
			return viewRow;
		}

		try{
			// Hyphens in the stored date are replaced by slashes. A missing date throws on the
			// null and is ignored, which leaves the field empty.
			otPaymentDate.setText(((String)row.get("otpaymentdate")).replaceAll("-","/"));

		}
		catch(Exception ex){

		}


		try
		{
			oneTimeAmount = (EditText) viewRow.findViewById(R.id.maxamounttopay);
			oneTimeAmount.setFocusableInTouchMode(false);

			// No keyboard input, so the amount can only be changed through the popup opened by
			// ThresholdOpenListener.
			oneTimeAmount.setInputType(InputType.TYPE_NULL);
		}
		catch(Exception ex){
			return viewRow;
		}
		try
		{
			oneTimeAmount.setText(formatter.format(Double.parseDouble((String)row.get("otpaymentamt"))));
		}
		catch(Exception ex){
			try
			{
				oneTimeAmount.setText("0.00");
			}
			catch(Exception ex2){
				return viewRow;
			}
		}

		try
		{
			// Each row gets its own popup, created now but shown only when its amount field is
			// tapped.
			final Dialog tholdDialog = new Dialog(context);
			tholdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tholdDialog.setContentView(R.layout.thresholdpopup);
			tholdDialog.setCancelable(true);
			Button Btn1 = (Button) tholdDialog.findViewById(R.id.Btn1);
			Button Btn2 = (Button) tholdDialog.findViewById(R.id.Btn2);

			if(AppConfig2.isTablet)
			{
				Button thresHolHeading = (Button) tholdDialog.findViewById(R.id.tresholdHeading);
				thresHolHeading.setText("Amt to Pay");
			}

			final EditText thresholdAmt = (EditText) tholdDialog.findViewById(R.id.thresholdedit);
			thresholdAmt.setFilters( new InputFilter[] { new com.solvotor.smartapps.ui.DecimalDigitsFilter(2) });
			new com.solvotor.smartapps.ui.DialogHelper();


			Btn2.setOnClickListener(new DialogDismissListener(this,
					tholdDialog));

			Btn1.setOnClickListener(new ThresholdConfirmListener(this,
					thresholdAmt, oneTimeAmount, tholdDialog));

			oneTimeAmount.setOnClickListener(new ThresholdOpenListener(this,thresholdAmt,
					oneTimeAmount, tholdDialog));


			// enable, preselect or clear the row depending on the auto-charge code and payment method


			if (row.get("autochargecd")!=null && Integer.parseInt((String) row.get("autochargecd"))>=3) {
				// A code of 3 or more disables the whole row and clears its date and amount,
				// whatever the payment method. A non-numeric code throws, and the outer catch
				// skips the rest, including the row striping.
				cb.setChecked(false);
				cb.setEnabled(false);
				otPaymentDate.setEnabled(false);
				oneTimeAmount.setEnabled(false);
				otPaymentDate.setText("");
				oneTimeAmount.setText("0.00");
			} else if (paymentMethod.equals("CC") && (row.get("autochargecd")!=null && Integer.parseInt((String) row.get("autochargecd")) == 1)) {
				// For "CC", code 1 preselects the row. The same code under "EC" clears the row
				// instead.
				cb.setChecked(true);
			} else if (paymentMethod.equals("CC") && row.get("autochargecd")!=null && (Integer.parseInt((String) row.get("autochargecd")) == 2 || Integer.parseInt((String) row.get("autochargecd")) == 0)) {
				// For "CC", codes 2 and 0 clear the date and amount and uncheck the row.
				otPaymentDate.setText("");
				oneTimeAmount.setText("0.00");
				cb.setChecked(false);
			} else if (paymentMethod.equals("EC") && (row.get("autochargecd")!=null && (Integer.parseInt((String) row.get("autochargecd")) == 1 || Integer.parseInt((String) row.get("autochargecd")) == 0))) {
				otPaymentDate.setText("");
				oneTimeAmount.setText("0.00");
				cb.setChecked(false);
			} else if (paymentMethod.equals("EC") && (row.get("autochargecd")!=null && Integer.parseInt((String) row.get("autochargecd")) == 2)) {
				// For "EC", code 2 preselects the row. A null code, another method or a negative
				// code leaves the checkbox at its layout default.
				cb.setChecked(true);
			}


			if (AppConfig2.isTablet) {
				// Tints every second row, at positions 1, 3, 5 and so on. On tablets the tint's
				// alpha is 30 out of 255.
				if ((position + 1) % 2 == 0) {
					viewRow.setBackgroundColor(Color.parseColor("#1A5884"));
					viewRow.getBackground().setAlpha(30);
				}
			} else {
				if ((position+1) % 2 == 0)
				{
					viewRow.setBackgroundColor(Color.parseColor("#DBE5F1"));
				}
			}

		}
		catch(Exception ex){

		}


		return viewRow;
	}

	/**
	 * Writes the picked date into the static mTxtDate, which must already point at a field. The
	 * month arrives zero-based, so index 2 becomes "03", while day 7 stays "7".
	 */
	private static class Listener implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			mTxtDate.setText(getMonthName(mMonth + 1) + "/" + mDay  + "/" + mYear);
		}

		private String getMonthName(int month)
		{
			String[] arrMonth = { "", "01", "02", "03", "04",
					"05", "06", "07", "08", "09", "10", "11", "12" };

			return arrMonth[month];
		}
	}

}
