/*
 * Builds one list row per item of the SearchState singleton, showing each item's id, link and
 * image URL values in the name, balance and due-date fields, plus an optional past-due line.
 * Checkbox states are kept in the caller's checkedStates list by position. A single
 * PaymentCheckChangeListener writes each toggle back into that list and forwards it to the
 * ItemCheckListener callback. Rows for which PaymentAmountValidator.checkNoBalanceDue returns a
 * message get no listener. Instead they are forced unchecked and disabled, and the callback hears
 * false for them every time they are rendered.
 */
package com.solvotor.smartapps.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.PaymentAmountValidator;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AccountPaymentAdapter
extends BaseAdapter
{
  /**
   * One listener instance serves every row; it finds the row through the Integer tag that getView
   * sets on the checkbox.
   */
  private CompoundButton.OnCheckedChangeListener checkListener = new PaymentCheckChangeListener(this);
  ItemCheckListener callback;
  private Context context;
  /**
   * Must hold a Boolean at every index below getCount(), since getView unboxes the entry for its
   * position directly.
   */
  ArrayList checkedStates;
  protected SearchState accountList;
  public PaymentAmountValidator paymentCalculator;
  private boolean showPastDue;
  private DecimalFormat amountFormat;
  
  public AccountPaymentAdapter(Context context, boolean showPastDue, ItemCheckListener callback, ArrayList checkedStates)
  {
    this.context = context;
    this.showPastDue = showPastDue;
    this.callback = callback;
    this.checkedStates = checkedStates;
    // Both getCount and getView read the singleton's item list on each call.
    this.accountList = SearchState.getInstance();
    this.paymentCalculator = new PaymentAmountValidator();
    this.amountFormat = AppUtils.createAmountFormat();
  }

  public int getCount()
  {
    return this.accountList.getItems().size();
  }

  public Object getItem(int position)
  {
    // Always null, so callers must look rows up by position in the SearchState items.
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is ignored and a fresh row is inflated each call, so no checkbox state or
    // listener carries over from another position.
    View rowView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.info_accs_list_item, parent, false);
    CheckBox item = (CheckBox)rowView.findViewById(R.id.payCheck);
    TextView itemName = (TextView)rowView.findViewById(R.id.mbrsep);
    TextView dueDateText = (TextView)rowView.findViewById(R.id.dueDate);
    TextView balanceText = (TextView)rowView.findViewById(R.id.balance);
    // The fresh checkbox has no listener yet, so restoring the saved state here does not fire the
    // callback.
    item.setChecked(((Boolean)this.checkedStates.get(position)).booleanValue());
    itemName.setText(this.accountList.getItems().get(position).getId());
    balanceText.setText(this.accountList.getItems().get(position).getLink());
    dueDateText.setText(this.accountList.getItems().get(position).getImageUrl());
    if (this.showPastDue){
      LinearLayout pastDueEnableLayout = (LinearLayout)rowView.findViewById(R.id.pastdue_enable_lay);
      LinearLayout pastDueLayout = (LinearLayout)rowView.findViewById(R.id.pastdue_lay);
      TextView pastDueBalance = (TextView)rowView.findViewById(R.id.pastdue_bal);
      pastDueEnableLayout.setVisibility(View.VISIBLE);
      // The past-due line is hidden when the value contains "-", is at most zero, or the account
      // subtitle contains PPM. The "-" test short-circuits before parsing. Commas are removed
      // first, so "1,200.00" parses as 1200.00. Any other non-numeric value also hides the line.
      if (((this.accountList.getItems().get(position).getUrl().contains("-")) || (parsePastDue(this.accountList.getItems().get(position).getUrl()) <= 0.0D)) || (this.accountList.getItems().get(position).getSubtitle().contains("PPM"))){
        pastDueLayout.setVisibility(View.GONE);
      }
      else{
        pastDueBalance.setText(this.accountList.getItems().get(position).getUrl());
      }
    }
    // Positions 1, 3, 5 and so on (even when counted from one) get the light tint.
    if ((position + 1) % 2 == 0){
    	rowView.setBackgroundColor(Color.parseColor("#DBE5F1"));
    }
    // A non-null message marks the row as having nothing due; setChecked(false) fires no listener
    // here, so the callback is called directly to keep the caller in step.
    String noBalanceMessage = this.paymentCalculator.checkNoBalanceDue(this.accountList.getItems().get(position).getSummary(), this.accountList.getItems().get(position).getLink());
    if (noBalanceMessage != null){
      item.setChecked(false);
      item.setEnabled(false);
      this.callback.onItemChecked(position, false);
    }
    else
    {
      // The position tag is how the shared listener knows which checkedStates entry to update.
      item.setTag(Integer.valueOf(position));
      item.setOnCheckedChangeListener(this.checkListener);
    }
    return rowView;
  }

  /**
   * Strips commas and parses, returning 0.0 when parsing fails; for example "1,200.50" gives
   * 1200.5 and "N/A" gives 0.0. A null value throws NullPointerException, because only
   * NumberFormatException is caught.
   */
  public static double parsePastDue(String value)
  {
    try{
      return Double.parseDouble(value.replace(",", ""));
    }
    catch (NumberFormatException e){
      return 0.0D;
    }
  }
}
