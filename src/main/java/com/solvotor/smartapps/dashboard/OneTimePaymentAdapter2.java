/*
 * Renders one row per HashMap in rows, filling the account number, prepay amount and prepay
 * threshold from string keys, and gives each row its own popup dialog for editing the two amounts.
 * A tap on the amount or threshold field opens that popup through PrepayAmountClickListener or
 * PrepayThresholdClickListener, each of which first sets thresholdMode. ThresholdConfirmListener2
 * then reads thresholdMode to choose which field gets the formatted input, while
 * DismissClickListener closes the popup without writing. thresholdMode is a single flag for the
 * whole adapter, so the field tapped most recently decides where the next confirm writes. Rows
 * whose status is not active prepay are zeroed and disabled.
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

public class OneTimePaymentAdapter2
extends BaseAdapter
{
  public static boolean[] checked;
  public static boolean enabled = false;
  public static ArrayList items;
  /**
   * True while the popup edits the prepay amount, false while it edits the threshold.
   */
  boolean thresholdMode = false;
  Context context;
  /**
   * Also used by ThresholdConfirmListener2 to format the confirmed input.
   */
  DecimalFormat formatter;
  LayoutInflater inflater;
  String label;
  ArrayList rows;
  String[] dayOptions;
  ArrayList dayList;


  public OneTimePaymentAdapter2(ArrayList rows, Context context, String label, LayoutInflater inflater)
  {
    this.rows = rows;
    this.context = context;
    this.label = label;
    // items is static, so each new adapter replaces the list seen through every instance.
    items = new ArrayList();
    dayOptions = new String[] { "", "01", "02", "03", "04", "05", "06", "07", "08","09","10", "11", "12", "13", "14", "15", "16","17","18", "19", "20", "21", "22", "23", "24","25", "26", "27", "28" };
    this.dayList = new ArrayList();
    this.inflater = inflater;
    this.formatter = AppUtils.createAmountFormat();
  }

  public int getCount()
  {
    return this.rows.size();
  }

  public Object getItem(int position)
  {
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView = null;
    CheckBox bcheck;
    TextView acc;
    EditText startDay;
    EditText amount;
    HashMap rowData;
    try
    {
      rowView = this.inflater.inflate(R.layout.onetimepayment_list_item,
              parent, false);
      bcheck = (CheckBox)rowView.findViewById(R.id.bcheck);
      acc = (TextView)rowView.findViewById(R.id.accountno);
      startDay = (EditText)rowView.findViewById(R.id.onetimedateval);
      amount = (EditText)rowView.findViewById(R.id.maxamounttopay);
      new AppUtils(this.context);
      rowData = (HashMap)this.rows.get(position);
      // A PrepayAmt above zero pre-checks the box. A missing or non-numeric PrepayAmt throws into
      // the catch below, which returns the row without text or listeners.
      if (Double.parseDouble((String)rowData.get("PrepayAmt")) >  0.0D){
        bcheck.setChecked(true);
      }
      else{
        bcheck.setChecked(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return rowView;
    }

    try
    {
      acc.setText((CharSequence)rowData.get("account"));
      amount.setText(this.formatter.format(Double.parseDouble((String)rowData.get("PrepayAmt"))));          
      Double threshold = Double.parseDouble((String)rowData.get("PrepayThresholdAmt"));
      // A checked row with a nonzero threshold shows it negated; for example, PrepayAmt "10" and
      // PrepayThresholdAmt "50" display the threshold formatted as -50.
      if((bcheck.isChecked())&&(threshold!=0.0D)){
    	  threshold = -threshold;
      }      
      startDay.setText(formatter.format(threshold));
      // With touch focus off, a tap reaches the click listener set below and opens the popup
      // instead of placing a cursor.
      startDay.setFocusableInTouchMode(false);
      }
    catch (Exception e) {}

    try
    {
        Collections.addAll(this.dayList, this.dayOptions);
        if (AppConfig2.isTablet)
        {
          // Both branches tint positions 1, 3, 5 and so on: tablets use dark blue at alpha 30 of
          // 255, and phones use the light tint.
          if ((position + 1) % 2 == 0)
          {
            rowView.setBackgroundColor(Color.parseColor("#1A5884"));
            rowView.getBackground().setAlpha(30);
          }
      }
      else if ((position + 1) % 2 == 0) {
        rowView.setBackgroundColor(Color.parseColor("#DBE5F1"));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return rowView;     
    }
    
    try
    {     
      amount.setFocusableInTouchMode(false);
      // TYPE_NULL plus no touch focus keeps the keyboard away, so the amount changes only through
      // the popup.
      amount.setInputType(InputType.TYPE_NULL);
      // Each row gets its own dialog, shared by its amount and threshold listeners; thresholdMode
      // tells the confirm button which field is being edited.
      final Dialog dialog = new Dialog(this.context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.thresholdpopup);
      dialog.setCancelable(true);
      final Button button1 = (Button)dialog.findViewById(R.id.Btn1);
      Button button2 = (Button)dialog.findViewById(R.id.Btn2);
      final EditText userAmount = (EditText)dialog.findViewById(R.id.thresholdedit);
      userAmount.setFilters(new InputFilter[] { new DecimalDigitsFilter(2) });
      new DialogHelper();
      button2.setOnClickListener(new DismissClickListener(this, dialog));
      // Argument order matters: the popup input becomes the listener's thresholdAmount, the amount
      // field its userAmount, and the threshold field its userDay.
      button1.setOnClickListener(new ThresholdConfirmListener2(this, userAmount, amount, startDay, dialog));
      amount.setOnClickListener(new PrepayAmountClickListener(this, dialog, userAmount, amount));
      startDay.setOnClickListener(new PrepayThresholdClickListener(this, dialog, userAmount, startDay));
    }
    catch (Exception e) {}
    try
    {
      String status = ((String)rowData.get("status")).trim();
      // The row stays editable only when the trimmed status equals "ACTIVE PPM" ignoring case and
      // the trimmed Sedcppm contains "1". If either key is missing, the exception is caught and
      // the row keeps its loaded values, still enabled.
      if ((status.equalsIgnoreCase("ACTIVE PPM")) && (((String)rowData.get("Sedcppm")).trim().contains("1"))){
    	  // active prepay rows stay editable
    	  }else{
     	 startDay.setText("0.00");
    	  amount.setText("0.00");
    	  bcheck.setChecked(false);
    	  startDay.setEnabled(false);
    	  amount.setEnabled(false);
    	  bcheck.setEnabled(false);
    	  }
    }
      catch (Exception e) {
        e.printStackTrace();
    }
      return rowView;
  }
}
