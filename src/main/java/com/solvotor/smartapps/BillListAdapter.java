/*
 * Feeds the fragment's billRows to its ListView. The count is the number of rows, and each row
 * shows the billing date, due date and balance from columns 0, 1 and 5.
 */
package com.solvotor.smartapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class BillListAdapter extends BaseAdapter {
	final BillHistoryFragment outer;

	BillListAdapter(BillHistoryFragment viewmybill) {
		super();

		outer = viewmybill;
	}

	public String getItemAt(int position) {
		// Always returns null, so getItem gives no data object; rows are built from billRows by
		// position instead.
		return null;
	}

	@Override
	public int getCount() {
		return outer.billRows.length;
	}

	@Override
	public Object getItem(int location) {
		return getItemAt(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = outer.getActivity().getLayoutInflater();
		// A new row is inflated on every call and convertView is not reused. The row's text views
		// are stored in the fragment's fields, which end up pointing at the last row built.
		final View rowView = inflater.inflate(R.layout.viewbill_list_item,parent, false);
		outer.billDateView = ((TextView) rowView.findViewById(R.id.billdate));
		outer.dueDateView = ((TextView) rowView.findViewById(R.id.duedate));
		outer.balanceView = ((TextView) rowView.findViewById(R.id.balance));

		try {
			outer.billDateView.setText(outer.billRows[position][0].replace(
					"EMPTY", "").trim());
			outer.dueDateView.setText(outer.billRows[position][1].replace(
					"EMPTY", "").trim());

			// Each cell has "EMPTY" removed and is trimmed, and the balance gets a "$" prefix: "
			// 42.10" shows "$42.10", and a missing balance shows "$".
			outer.balanceView.setText("$"
					+ outer.billRows[position][5].replace("EMPTY", "")
							.trim());

		} catch (Exception e) {
		}
		return rowView;
		
	}
}
