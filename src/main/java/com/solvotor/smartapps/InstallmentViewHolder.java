/*
 * Caches the three views of one installment row so that recycled rows skip findViewById.
 */
package com.solvotor.smartapps;

import android.widget.EditText;
import android.widget.TextView;

class InstallmentViewHolder
{

	TextView installmentLabel;
	EditText dueDateField;
	EditText amountField ;
}
