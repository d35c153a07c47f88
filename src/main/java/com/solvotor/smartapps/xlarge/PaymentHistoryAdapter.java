/*
 * Builds the payment history list from the activity's historyRows table, one row per array entry.
 * Columns 0, 1 and 6 fill the paydate, amount and ccauth views. Each getView inflates a new row
 * and stores its text views in the activity's header fields, so those fields always point at the
 * most recently built row.
 */
package com.solvotor.smartapps.xlarge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

class PaymentHistoryAdapter extends BaseAdapter
{
	final PaymentHistory_xlarge activity;
	PaymentHistoryAdapter(PaymentHistory_xlarge gotActivity)
	{
		activity = gotActivity;
		
	}
	
	public String getLabel(final int position){
		
		return null;
		
	}
	
	@Override
	public int getCount() {
		
		return activity.historyRows.length;
		
	}

	@Override
	public Object getItem(final int position) {
		
		return getLabel(position);
	}

	@Override
	public long getItemId(final int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent){
		
		LayoutInflater inflater =  activity.getLayoutInflater();
		
		// The row layout is chosen on every call from AppConfig2.isTablet.
		if (AppConfig2.isTablet)
			convertView = inflater.inflate(R.layout.archos_payhist_listitem, parent,false);
		else
			convertView = inflater.inflate(R.layout.paymenthis_list_item, parent, false);
		
		 activity.headerOneView = (TextView) convertView.findViewById(R.id.paydate);
		
		 activity.headerTwoView = (TextView) convertView.findViewById(R.id.amount);
		 activity.headerThreeView = (TextView) convertView.findViewById(R.id.ccauth);
		 
		  // Any exception, such as a row with fewer than 7 columns, is ignored. Texts already set
		  // stay, and the rest keep their layout defaults.
		  try
		  {
		 // "EMPTY" is stripped before trimming, so an "EMPTY" cell shows blank and an "EMPTY"
		 // amount shows just "$".
		 activity.headerOneView.setText(activity.historyRows[position][0].replace("EMPTY", "").trim());
		 activity.headerTwoView.setText("$" + activity.historyRows[position][1].replace("EMPTY", "").trim());
		 activity.headerThreeView.setText(activity.historyRows[position][6].replace("EMPTY", "").trim());
		  }
		  
		  catch (Exception e)
		  {
			  
		  }
		  
		  return convertView;
		
	}
	
}
