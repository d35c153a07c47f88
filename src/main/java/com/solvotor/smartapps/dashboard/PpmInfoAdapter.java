/*
 * Shows a list of text rows built from three parallel String arrays, one row per entry in labels.
 * Each row's three TextViews are looked up once per inflated view and cached in a PpmViewHolder
 * stored as the view's tag. Recycled views reuse that holder and skip the lookups.
 */
package com.solvotor.smartapps.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.R;

public class PpmInfoAdapter extends BaseAdapter {

    private Context context;
    private String[] labels;
    private String[] values;
    private String[] amounts;

    public PpmInfoAdapter(Context context, String[] labels, String[] values, String[] amounts) {
        this.context = context;
        this.labels = labels;
        this.values = values;
        this.amounts = amounts;
    }

    @Override
    public int getCount() {
        // values and amounts are read at the same positions, so each must be at least as long as
        // labels.
        return labels.length;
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

        PpmViewHolder viewHolder;

        // A new view is inflated only when there is none to recycle; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ppm_info_list_item, parent, false);
            viewHolder = new PpmViewHolder();
            viewHolder.separator = (TextView) convertView.findViewById(R.id.mbrsep);
            viewHolder.label = (TextView) convertView.findViewById(R.id.ppmLabel);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PpmViewHolder) convertView.getTag();
        }

        // labels fill the view with id mbrsep, values the one with id ppmLabel, and amounts the
        // amount view.
        viewHolder.separator.setText(labels[position]);
        viewHolder.label.setText(values[position]);
        viewHolder.amount.setText(amounts[position]);

        return convertView;
    }

}
