/*
 * Spinner selection listener for BudgetBillingUI. Neither callback changes any state, so
 * BudgetSubmitListener reads the choice later through getSelectedItemPosition.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;
import android.widget.AdapterView;

class MonthSelectionListener implements AdapterView.OnItemSelectedListener {
	final BudgetBillingUI ui;

	MonthSelectionListener(final BudgetBillingUI ui) {
		this.ui = ui;
	}
	
	
	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
		final String item = parent.getItemAtPosition(position).toString();
	}
	
	
	@Override
	public void onNothingSelected(final AdapterView adapterView) {
	}
}
