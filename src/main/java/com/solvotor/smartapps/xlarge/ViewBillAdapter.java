/*
 * List adapter that shows one row per entry of the bill's billData table. Each getView inflates a
 * row, stores its three text views in fields on ViewMyBill_xlarge, and fills them from the entry's
 * columns with the EMPTY marker removed.
 */
package com.solvotor.smartapps.xlarge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

class ViewBillAdapter extends BaseAdapter {
	final ViewMyBill_xlarge bill;

	ViewBillAdapter(ViewMyBill_xlarge parent) {
		bill = parent;
	}

	/**
	 * Always returns null, and getItem passes that through for every position.
	 */
	public String getItemLabel(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return bill.billData.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemLabel(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem;
		// A new row view is inflated on every call, and convertView is not reused. The
		// AppConfig2.isTablet check picks the layout.
		LayoutInflater inflater = bill.getLayoutInflater();
		if (AppConfig2.isTablet) {
			listItem = inflater.inflate(R.layout.archos_viewbill_item, parent,
					false);
		} else {
			listItem = inflater.inflate(R.layout.viewbill_list_item, parent,
					false);
		}
		// These bill fields are overwritten for every row, so afterwards they point at the last
		// row built.
		bill.dateLabel = (TextView) listItem.findViewById(R.id.billdate);
		bill.amountLabel = (TextView) listItem.findViewById(R.id.duedate);
		bill.usageLabel = (TextView) listItem.findViewById(R.id.balance);

		// Columns 0, 1 and 5 fill the labels, the last with a dollar sign in front; a short row or
		// null cell throws here, and the remaining labels keep their inflated text.
		try {
			bill.dateLabel.setText(bill.billData[position][0]
					.replace("EMPTY", "").trim());
			bill.amountLabel.setText(bill.billData[position][1]
					.replace("EMPTY", "").trim());
			bill.usageLabel.setText("$"
					+ bill.billData[position][5].replace("EMPTY", "").trim());
		} catch (Exception e) {
		}
		return listItem;
	}
}
