/*
 * Feeds a ListView with the rows of the shared ResultList, one row per item, and reuses each row's
 * holder through the view tag. Each item is read as a Place. Its name and address fill the due
 * date and type fields. Its latitude, longitude and altitude are formatted as the due, paid and
 * balance amounts. Its city and country fill the paid date and number.
 */
package com.solvotor.smartapps.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.Place;
import com.solvotor.smartapps.data.ResultList;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;

public class ArrangementDetailsAdapter extends BaseAdapter {
    DecimalFormat amountFormat;
    private Context context;
    private ResultList details;

    public ArrangementDetailsAdapter(Context ctx) {
        context = ctx;
        amountFormat = AppUtils.createAmountFormat();
        // getCount and getView both read this one instance, so the row count and the row contents
        // come from the same list.
        details = ResultList.getInstance(ctx);
    }

    @Override
    public int getCount() {
        return details.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrangementDetailsHolder holder;
        // A null convertView means there is no recycled row. A new row is inflated and its views
        // are cached in a holder kept as the tag. Otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.view_arrangement_details_listitem, parent, false);
            holder = new ArrangementDetailsHolder();
            holder.dueDateText = (TextView) convertView.findViewById(R.id.dueDateVal);
            holder.typeText = (TextView) convertView.findViewById(R.id.typeVal);
            holder.amountDueText = (TextView) convertView.findViewById(R.id.amountDueVal);
            holder.amountPaidText = (TextView) convertView.findViewById(R.id.amountPaidVal);
            holder.balanceText = (TextView) convertView.findViewById(R.id.balanceVal);
            holder.paidDateText = (TextView) convertView.findViewById(R.id.paidDateVal);
            holder.nbrText = (TextView) convertView.findViewById(R.id.nbrValVal);
            convertView.setTag(holder);
        } else {
            holder = (ArrangementDetailsHolder) convertView.getTag();
        }
        // The cast assumes every item in the ResultList is a Place. Any other type throws
        // ClassCastException.
        Place details = (Place) this.details.getItems().get(position);
        holder.dueDateText.setText(details.getName());
        holder.typeText.setText(details.getAddress());
        holder.amountDueText.setText(amountFormat.format(details.getLatitude()));
        holder.amountPaidText.setText(amountFormat.format(details.getLongitude()));
        holder.balanceText.setText(amountFormat.format(details.getAltitude()));
        holder.paidDateText.setText(details.getCity());
        holder.nbrText.setText(details.getCountry());
        return convertView;
    }
}
