/*
 * Supplies rows to the payment arrangement list: one row per entry in the fragment's accountInfo
 * history, each showing the entry's label as a due date through formatDate and its value as an
 * amount through amountFormat.
 */
package com.solvotor.smartapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ArrangementListAdapter extends BaseAdapter {
    final PaymentArrangementFragment screen;

    public ArrangementListAdapter(PaymentArrangementFragment paymentarrangementfragment) {
        super();
        screen = paymentarrangementfragment;
    }

    @Override
    public int getCount() {
        // The row count follows the history list size, so accountInfo must be loaded before the
        // list asks for it.
        return screen.accountInfo.getHistory().size();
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
    public View getView(int position, View view, ViewGroup viewgroup) {
        LayoutInflater inflater = (LayoutInflater) screen.getActivity().getApplicationContext()
                .getSystemService("layout_inflater");
        // A new row is inflated on every call, without reusing the passed view, and is then filled
        // from the history entry at the same position.
        View item = inflater.inflate(R.layout.payment_arrangemnt_list, viewgroup, false);
        ArrangementViewHolder holder = new ArrangementViewHolder();
        holder.dueDateView = (TextView) item.findViewById(R.id.dueDateValue);
        holder.amountView = (TextView) item.findViewById(R.id.amountDueValue);
        com.solvotor.smartapps.data.Reading reading = screen.accountInfo.getHistory()
                .get(position);
        holder.dueDateView.setText(screen.formatDate(reading.getLabel()));
        holder.amountView.setText(screen.amountFormat.format(reading.getValue()));
        return item;
    }
}
