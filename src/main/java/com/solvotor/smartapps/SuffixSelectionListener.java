/*
 * Item-selection listener for EBillFragment's bill-type spinner; it reads the selected item's text
 * without keeping it and ignores empty selections.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class SuffixSelectionListener implements AdapterView.OnItemSelectedListener {
	
	
	final EBillFragment parent;
	
	
	SuffixSelectionListener(EBillFragment fragment) {
		
		this.parent = fragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		parent.getItemAtPosition(pos).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
