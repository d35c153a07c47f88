/*
 * Holds a member bill row's label and amount views, so MemberBillAdapter skips the view lookups on
 * recycled rows.
 */
package com.solvotor.smartapps.dashboard;

import android.widget.TextView;

class MemberBillHolder {

	TextView label;
	TextView amount;
}
