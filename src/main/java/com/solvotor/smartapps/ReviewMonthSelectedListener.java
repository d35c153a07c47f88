/*
 * Selection listener for the review-month spinner; a selection changes no state, so submit takes
 * the month straight from the spinner position.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class ReviewMonthSelectedListener implements AdapterView.OnItemSelectedListener {

	final BudgetBillingFragment fragment;


	ReviewMonthSelectedListener(BudgetBillingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected( AdapterView < ? > parent, View view, int pos, long id ) {

		String item = parent.getItemAtPosition(pos).toString();
    }

	@Override
	public void onNothingSelected( AdapterView < ? > parent ) {}
}
