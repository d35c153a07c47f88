/*
 * Lists the Score items of the ShortcutCache singleton, showing each label and its score as a
 * formatted amount. Recycled rows are reused, and their two TextViews are cached in a
 * MemberBillHolder kept as the row's tag. The count is read from the cache on every call, so the
 * list follows the cache's current size.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.Score;
import com.solvotor.smartapps.data.ShortcutCache;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;

public class MemberBillAdapter extends BaseAdapter {

	private Context label;
	private ShortcutCache memberBills;
	private DecimalFormat amountFormat;

	public MemberBillAdapter(Context label) {
		super();
		this.label=label;
		memberBills = ShortcutCache.getInstance(label);
		amountFormat = AppUtils.createAmountFormat();
	}

	@Override
	public int getCount() {

		int size = memberBills.getItems().size();

		return size;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MemberBillHolder holder=null;
		// Inflates and looks up views only for a new row. A recycled row gets its holder back from
		// the tag, which is why the tag is set right after creation.
		if(convertView==null) {

			LayoutInflater vi = (LayoutInflater)label.getSystemService(Application.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.invoice_mbrsep, parent,false);

			holder=new MemberBillHolder();
			holder.label=(TextView)convertView.findViewById(R.id.mbrsep);

			holder.amount=(TextView)convertView.findViewById(R.id.amount);
			convertView.setTag(holder);

		} else {

			holder = (MemberBillHolder)convertView.getTag();
		}

		// Items must be Score instances. Anything else fails the cast.
		Score item = (Score)memberBills.getItems().get(position);
		holder.label.setText(item.getLabel());
		holder.amount.setText(amountFormat.format(item.getScore()));

		return convertView;
	}
}
