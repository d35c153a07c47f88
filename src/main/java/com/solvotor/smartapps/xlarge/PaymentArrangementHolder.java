/*
 * Row holder that caches a payment arrangement row's due date and amount views.
 */
package com.solvotor.smartapps.xlarge;

import android.widget.TextView;

class PaymentArrangementHolder
{
	TextView dueDateText;
	TextView amountText;
}
