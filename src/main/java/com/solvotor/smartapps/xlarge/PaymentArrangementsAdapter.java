/*
 * Feeds the payment arrangements list one row per Reading in the activity's arrangement history.
 * Each row shows the formatted label as the due date and the formatted value as the amount. Rows
 * are recycled through a PaymentArrangementHolder stored as the view's tag.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.Reading;

public class PaymentArrangementsAdapter extends BaseAdapter
{
	final PaymentArrangements_xlarge activity;
	public PaymentArrangementsAdapter(PaymentArrangements_xlarge gotActivity)
	{
		activity = gotActivity;
		
	}
	@Override
	public int getCount() {
		
		return activity.arrangementData.getHistory().size();
		
	}

	@Override
	public Object getItem(final int position) {
		
		// Item lookups through the adapter yield null with id 0; getView reads rows straight from
		// the history instead.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PaymentArrangementHolder holder = null;
		
		if (convertView == null)
		{
			
			   LayoutInflater li =
					        (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    // The false argument leaves the row unattached, because the list attaches
					    // each row it receives itself.
					    convertView = li.inflate(R.layout.payment_arrangemnt_list, parent, false);
					    
				  holder = new PaymentArrangementHolder();
					    
					    holder.dueDateText = (TextView)convertView.findViewById(R.id.dueDateValue);
					    	
					    	holder.amountText = (TextView)convertView.findViewById(R.id.amountDueValue);
					    	
					    	convertView.setTag(holder);
			
		}
		
		else
			  {

			  holder = (PaymentArrangementHolder) convertView.getTag();
			  
			  holder.amountText.setText("");
			  holder.dueDateText.setText(""); 
			  }
		
		Reading reading = activity.arrangementData.getHistory().get(position);
		
		holder.dueDateText.setText(activity.formatDate(reading.getLabel()));
		// Appending "" turns the formatter's result into a String for setText.
		holder.amountText.setText((activity.amountFormat.format(reading.getValue())) + "");
		
		return convertView;
	}
	
}
