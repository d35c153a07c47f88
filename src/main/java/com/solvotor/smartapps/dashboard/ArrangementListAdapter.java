/*
 * Fills a ListView with the payment arrangements held by the shared ArrangementListProvider, one
 * row per entry, and caches each row's views in an ArrangementListHolder kept as the view tag. The
 * arrangement number is underlined and clickable only for some entries. One shared
 * ArrangementLinkClickListener reads the row position back from the number view's tag and forwards
 * it to the PositionClickCallback given to the constructor. Amount strings are parsed and
 * reformatted with the shared amount format.
 */
package com.solvotor.smartapps.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.ArrangementListProvider;
import com.solvotor.smartapps.data.RemoteEntry;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;

public class ArrangementListAdapter extends BaseAdapter {
    DecimalFormat amountFormat;
    PositionClickCallback callback;
    /**
     * One listener instance serves every row. It tells rows apart only by the Integer tag that
     * getView sets on the number view.
     */
    private View.OnClickListener clickListener = new ArrangementLinkClickListener(this);
    private Context context;
    private ArrangementListProvider arrangements;

    public ArrangementListAdapter(Context ctx, PositionClickCallback cb) {
        context = ctx;
        amountFormat = AppUtils.createAmountFormat();
        arrangements = ArrangementListProvider.getInstance(ctx);
        callback = cb;
    }

    @Override
    public int getCount() {
        return arrangements.getItems().size();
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
        View view = convertView;
        ArrangementListHolder holder = null;
        // Any exception while building or filling the row is caught and printed. The view is still
        // returned, so a bad entry yields a partly filled row instead of stopping the list.
        try {
            if (convertView == null) {
                view = ((LayoutInflater) context.getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.view_arrangement_list_item, parent, false);
                holder = new ArrangementListHolder();
                holder.numberText = (TextView) view.findViewById(R.id.numberVal);
                holder.createdText = (TextView) view.findViewById(R.id.createdVal);
                holder.statusText = (TextView) view.findViewById(R.id.statusVal);
                holder.originalAmtText = (TextView) view.findViewById(R.id.originalAmtVal);
                holder.paymentAmtText = (TextView) view.findViewById(R.id.paymentAmtVal);
                holder.balanceText = (TextView) view.findViewById(R.id.balanceVal);
                holder.installmentText = (TextView) view.findViewById(R.id.installmentVal);
                holder.dueDateText = (TextView) view.findViewById(R.id.dueDateVal);
                view.setTag(holder);
            } else {
                holder = (ArrangementListHolder) convertView.getTag();
                view = convertView;
            }

            RemoteEntry entry = arrangements.getItems().get(position);
            // Only open arrangements can be opened for details
            if (entry.getUrl().equalsIgnoreCase("open") && entry.getUpdatedAt().equals("00")) {
                String nbrStr = "" + entry.getId();
                SpannableString content = new SpannableString(nbrStr);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.numberText.setText(content);
                holder.numberText.setClickable(true);
                holder.numberText.setOnClickListener(clickListener);
            } else {
                holder.numberText.setTextColor(Color.parseColor("#1A5884"));
                holder.numberText.setText("" + entry.getId());
                // The listener and the clickable flag are cleared because a recycled view may come
                // from a clickable row.
                holder.numberText.setOnClickListener(null);
                holder.numberText.setClickable(false);
            }
            // The tag is set in both branches so that ArrangementLinkClickListener can recover
            // this row's position.
            holder.numberText.setTag(Integer.valueOf(position));
            holder.createdText.setText(entry.getName());
            holder.statusText.setText(entry.getUrl());
            // The amount and date fields are blanked before parsing. If a parse below throws, a
            // recycled row then shows blanks rather than the values of the entry it held before.
            holder.originalAmtText.setText("");
            holder.paymentAmtText.setText("");
            holder.balanceText.setText("");
            holder.installmentText.setText("");
            holder.dueDateText.setText("");
            // Thousands separators are removed before parsing, e.g. "1,234.50" becomes 1234.5. A
            // value that does not parse throws into the catch, and the remaining fields of that
            // row stay empty.
            holder.originalAmtText.setText(amountFormat.format(Double.parseDouble(entry.getUser().replace(",", ""))));
            holder.paymentAmtText.setText(amountFormat.format(Double.parseDouble(entry.getToken().replace(",", ""))));
            // Minus signs are also removed here, so a balance of "-45.00" is parsed as 45.0 and
            // shown without a sign.
            holder.balanceText.setText(amountFormat.format(Double.parseDouble(entry.getRegion().replace(",", "").replace("-", ""))));
            holder.installmentText.setText(amountFormat.format(Double.parseDouble(entry.getStatus().replace(",", ""))));
            holder.dueDateText.setText(entry.getCreatedAt());
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }
}
