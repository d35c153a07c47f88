/*
 * Turns the receipt fragment's payments list into popup rows, each showing a paid item's name and
 * dollar amount. The adapter reads the fragment's list each time the list view asks, so the count
 * and the rows follow whatever that list holds at that moment.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.data.Product;

class PayAccountListAdapter extends BaseAdapter
{	
        final PaymentReceiptFragment receiptFragment;
        
	PayAccountListAdapter(PaymentReceiptFragment receiptFragment)
	{
	    this.receiptFragment = receiptFragment;
	}
	
	/**
	 * Returns null for every position, so getItem also yields null, and row data must be read from
	 * the payments list.
	 */
	public String getItemString(int position) {
		return null;
	}

	@Override
	public int getCount() {
		// The row count follows the fragment's payments list, which readArguments fills.
		return receiptFragment.payments.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemString(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate our list item xml file 
		View listItemView = receiptFragment.getActivity().getLayoutInflater().inflate(R.layout.payacclist, parent, false);
		
		TextView accountNoView = (TextView) listItemView.findViewById(R.id.accountno);
		
		TextView payAmountView = (TextView) listItemView.findViewById(R.id.payamount);
		
		 // A new row is inflated on each call. Every element is cast to Product, and its weight is
		 // shown as the amount after a "$" prefix, formatted by the fragment's numberFormat.
		 accountNoView.setText( ((Product) receiptFragment.payments.get(position)).getName());
	     payAmountView.setText( "$" + receiptFragment.numberFormat.format(((Product) receiptFragment.payments.get(position)).getWeight()));

		
		return listItemView;
	}
}
