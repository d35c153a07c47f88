/*
 * On click, copies userAmount's text into amountValue and shows the dialog. Every statusFlag
 * branch performs the same two steps.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

class RowDialogClickListener implements View.OnClickListener {
	final AutoPayListAdapter owner;
	final Dialog dialog;
	final EditText amountValue;
	final HashMap map;
	final EditText userAmount;

	RowDialogClickListener(AutoPayListAdapter adapter,  HashMap rowData, EditText amountField, EditText userAmountField, Dialog popup)
	{
		owner = adapter;
		map = rowData;
		amountValue = amountField;
		userAmount = userAmountField;
		dialog = popup;
	}

	public void onClick(View view)
	{
		if (map.get("statusFlag") == null)
		{
			amountValue.setText(userAmount.getText().toString());
			dialog.show();
		}
		else
		{
			// A non-null statusFlag must parse as an integer; otherwise parseInt throws
			// NumberFormatException before the dialog opens.
			if (Integer.parseInt((String)map.get("statusFlag"))>= 3)
			{
				amountValue.setText(userAmount.getText().toString());
				dialog.show();
			}
			else
			{
				amountValue.setText(userAmount.getText().toString());
				dialog.show();
			}
		}
	}
}
