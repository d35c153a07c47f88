/*
 * Turns the history fragment's parsed rows into list items that show payment date, amount and card
 * authorization code. Each getView call stores the new row's text views on the fragment's fields,
 * so those fields point at the row built most recently.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class PaymentHistoryAdapter extends BaseAdapter {
		
		final PaymentHistoryFragment fragment;
		PaymentHistoryAdapter(PaymentHistoryFragment fragment) {
			this.fragment = fragment;
		}
		
		/**
		 * Returns null for every position, so getItem does too.
		 */
		public String getItemString(int position) {
			return null;
		}

		/**
		 * Turns null into an empty string and removes the "EMPTY" placeholder that the fragment
		 * writes for missing fields. For example, "EMPTY" becomes "" and " 12.50 " becomes
		 * "12.50".
		 */
		private static String cell(String value) {
			return value == null ? "" : value.replace("EMPTY", "").trim();
		}

		@Override
		public int getCount() {
			// historyRows must not be null here. When parsing fails, the fragment sets it to a
			// zero-length array, which gives zero rows.
			return fragment.historyRows.length;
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
			/** Inflate our list item xml file */
			View listItemView = fragment.getActivity().getLayoutInflater().inflate(R.layout.paymenthis_list_item, parent, false);
			fragment.paydateView = (TextView) listItemView.findViewById(R.id.paydate);
			fragment.amountView =(TextView) listItemView.findViewById(R.id.amount);
			fragment.ccauthView =(TextView) listItemView.findViewById(R.id.ccauth);
			
			

			// Columns 0, 1 and 6 are paymentDate, amount and ccAuthCode in the fragment's field
			// order. Any exception while filling is swallowed, so the remaining views keep their
			// inflated text.
			try {
				fragment.paydateView.setText(cell(fragment.historyRows[position][0]));
			
				fragment.amountView.setText("$" + cell(fragment.historyRows[position][1]));
				fragment.ccauthView.setText(cell(fragment.historyRows[position][6]));
			}catch (Exception e) {
			}
			return listItemView;
		}
	}
