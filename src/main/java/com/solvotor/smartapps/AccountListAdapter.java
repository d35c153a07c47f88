package com.solvotor.smartapps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the side menu of the account list screen for a logged-in user. The entries are read from
 * the activity's menuItems on every call, in order, because the click handler indexes the same
 * array by position.
 */
class AccountListAdapter extends BaseAdapter {
	final AcctListActvity activity;

	public AccountListAdapter(AcctListActvity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.menuItems == null ? 0 : activity.menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.menuItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) vi.findViewById(android.R.id.text1);
		text.setText(activity.menuItems[position]);
		return vi;
	}
}
