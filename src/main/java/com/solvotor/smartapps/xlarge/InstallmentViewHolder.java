/*
 * Caches one installment row's label, due date and amount views.
 */
package com.solvotor.smartapps.xlarge;

import android.widget.EditText;
import android.widget.TextView;

class InstallmentViewHolder {

	TextView installmentLabel;
	EditText dueDateField;
	EditText amountField;

}
