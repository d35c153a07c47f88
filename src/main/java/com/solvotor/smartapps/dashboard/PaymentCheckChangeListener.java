/*
 * Shared by all enabled AccountPaymentAdapter rows: on each toggle it reads the row position from
 * the button's tag, stores the new state in the adapter's checkedStates and passes it to the
 * adapter's callback.
 */
package com.solvotor.smartapps.dashboard;

import android.widget.CompoundButton;

class PaymentCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AccountPaymentAdapter owner;

	PaymentCheckChangeListener(AccountPaymentAdapter adapter)
	{
		owner = adapter;
	}

	  public void onCheckedChanged(CompoundButton button, boolean isChecked)
	  {
	    int position = Integer.parseInt(button.getTag().toString());
	    owner.checkedStates.set(position, Boolean.valueOf(isChecked));
	    owner.callback.onItemChecked(position, isChecked);
	  }
	}
