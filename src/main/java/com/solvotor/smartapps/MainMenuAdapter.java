package com.solvotor.smartapps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.function.Supplier;

/**
 * Lists the account side menu of MainActivity (and, through the subclasses, the other side menus). The entries are
 * read from the activity's menuItems on every call, in order, because the click handler indexes the same array by
 * position and the array may be rebuilt after the adapter is set.
 */
class MainMenuAdapter extends BaseAdapter {
	final Activity activity;
	final Supplier<String[]> menuItems;

	public MainMenuAdapter(MainActivity activity) {
		this(activity, () -> activity.menuItems);
	}

	MainMenuAdapter(Activity activity, Supplier<String[]> menuItems) {
		this.activity = activity;
		this.menuItems = menuItems;
	}

	@Override
	public int getCount() {
		return menuItems.get() == null ? 0 : menuItems.get().length;
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get()[position];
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
		text.setText(menuItems.get()[position]);
		return vi;
	}
}
