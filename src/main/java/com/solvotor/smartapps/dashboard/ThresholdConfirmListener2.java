/*
 * Handles the popup's confirm button. It reads the popup input with commas removed and formats it
 * with the adapter's formatter. The result goes to the amount field when thresholdMode is true,
 * otherwise to the threshold field, and then the dialog is dismissed.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ThresholdConfirmListener2 implements View.OnClickListener {
	final OneTimePaymentAdapter2 owner;
	final Dialog dialog;
	final EditText thresholdAmount;
	final EditText userAmount;
	final EditText userDay;

	ThresholdConfirmListener2(OneTimePaymentAdapter2 adapter, EditText thresholdField, EditText amountField, EditText dayField, Dialog popup)
	{
		owner = adapter;
		thresholdAmount = thresholdField;
		userAmount = amountField;
		userDay = dayField;
		dialog = popup;
	}

	  public void onClick(View view)
	  {
		  
	    double result;
	    // Removing commas lets "1,250.5" parse as 1250.5.
	    String amount = thresholdAmount.getText().toString().replace(",", "");

	    // Empty input writes nothing and only dismisses, so the row field keeps its value.
	    if (amount.length()>0)
	    {
	        // A lone "." writes 0.00 and returns without dismissing, so the popup stays open.
	        if ((amount.equals(".")) && (amount.length() == 1))
	        {
	          if (owner.thresholdMode){
	            userAmount.setText("0.00");
	            return;
	           }
	          else{
	              userDay.setText("0.00");
	              return;
	          }
	        }
	        else
	        {
	          if (amount.contains(".")){
	              try {
	              if (owner.thresholdMode){
	                  // Input that Double.parseDouble rejects is caught below, and the dialog stays
	                  // open.
	                  userAmount.setText(owner.formatter.format(Double.parseDouble(amount)));
	              }else{
	                  userDay.setText(owner.formatter.format(Double.parseDouble(amount)));
	              }
	              } catch (NumberFormatException e) {
	                  return;
	              }
	          }
	          else
	          {
	            // input without a decimal point is read as cents
	            result = Double.parseDouble(amount) / 100.0D;
	            if (owner.thresholdMode){
	              userAmount.setText(owner.formatter.format(result));
	            }
	            else{
	              userDay.setText(owner.formatter.format(result));
	            }
	          }
	        }      
	    }
	    // Reached after a successful write or after empty input.
	    dialog.dismiss();
	  }
	}
