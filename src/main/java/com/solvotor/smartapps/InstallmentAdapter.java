/*
 * Supplies one list row per entry in the arrangement's history, showing its number or Final, its
 * due date and its amount. Rows are recycled through an InstallmentViewHolder stored as the view
 * tag. Formatting reuses the owner fragment's formatDate and amountFormat, so rows can only be
 * drawn after onCreateView has set amountFormat.
 */
package com.solvotor.smartapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.data.Reading;

public class InstallmentAdapter extends BaseAdapter
{
	final CreateArrangementsFragment owner;

			public InstallmentAdapter(CreateArrangementsFragment fragment)
	{
		owner = fragment;
		
	}

	public int getCount()
    {
       // Reads the shared history on each call, so the count follows that list without a copy kept
       // here.
       return owner.arrangementInfo.getHistory().size();
    }

    /**
     * Items and ids are not exposed; getView reads the history directly by position.
     */
    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	    InstallmentViewHolder holder=null;
    	    // A new row inflates the layout and caches its three views in a holder; a recycled row
    	    // takes the holder back from its tag instead of looking the views up again.
    	    if (convertView == null) {
          
            LayoutInflater inflater = (LayoutInflater)owner.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.create_arrngmnts_list, parent, false);
            holder = new InstallmentViewHolder();
            holder.installmentLabel = (TextView)convertView.findViewById(R.id.installmentTxt);
            holder.dueDateField = (EditText)convertView.findViewById(R.id.instllmntDueDt);
            holder.amountField= (EditText)convertView.findViewById(R.id.amountDueText);
    	    convertView.setTag(holder);
    	    } else {
    	    holder = (InstallmentViewHolder) convertView.getTag();
    	    }
            Reading reading = owner.arrangementInfo.getHistory().get(position);
            // The last entry is labelled Final and the others by their 1-based position, so three
            // entries show 1, 2 and Final, and a single entry shows only Final.
            if (owner.arrangementInfo.getHistory().size() == position + 1)
            	holder.installmentLabel.setText("Final");
            else
            	holder.installmentLabel.setText("" + (position + 1));
            holder.dueDateField.setText(owner.formatDate(reading.getLabel()));
            holder.amountField.setText(owner.amountFormat.format(reading.getValue()));
           return convertView;
       }
  }
