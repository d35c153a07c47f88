/*
 * Feeds the payment list, one row per Product in the Layout singleton. Each row shows the
 * Product's name, and its min value, max value and an editable weight as formatted amounts. Each
 * row's amount EditText is tagged with its position and recorded in amountEditors. The three
 * shared listeners use those tags and that map to parse edits back into Product weights through
 * normalizeAmount and formatter, then notify the AmountChangeListener. commitEdits stores every
 * field at once, and setFocusedPosition asks the next redraw to focus one row.
 */
package com.solvotor.smartapps.dashboard;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;
import com.solvotor.smartapps.ui.SessionState;

import java.text.DecimalFormat;
import java.util.HashMap;

/*
 Custom Adapter Class for Payment Screen list view
 Amount field is made editable and gets updated automatically
 */
public class PaymentAmountAdapter extends BaseAdapter {

    DecimalFormat formatter;
    /**
     * Row to focus on the next getView, set to -1 once done. It starts at 0, so the first row gets
     * focus on first display.
     */
    int selectedPosition = 0;
    AmountChangeListener listener;
    Layout accounts;
    private SessionState shareSettings;
    /**
     * Raw map from Integer position to the EditText most recently inflated for that row.
     * AmountTouchListener walks it to commit all fields.
     */
    HashMap amountEditors;

    private Context context;

    /**
     * Created during field initialization with this. They only keep the reference and read adapter
     * state when events arrive.
     */
    private View.OnTouchListener touchListener = new AmountTouchListener(this);
    private View.OnKeyListener keyListener = new AmountKeyListener(this);
    private View.OnFocusChangeListener focusListener = new AmountFocusListener(this);

    public PaymentAmountAdapter(Context context, AmountChangeListener listener) {
        this.context = context;
        formatter = AppUtils.createAmountFormat();
        this.listener = listener;

        accounts = Layout.getInstance();
        shareSettings = SessionState.getInstance();
        amountEditors = new HashMap();
    }

    /**
     * Text without a dot is read as cents: "1234" gives 12.34 and "5" gives 0.05, while "12.5" is
     * returned unchanged. Non-numeric text throws NumberFormatException, which every caller
     * catches.
     */
    String normalizeAmount(String amount) {
        if (amount.contains(".")) {
            return amount + "";
        } else {
            double dblval = Double.parseDouble(amount);
            dblval = dblval / 100;
            return dblval + "";
        }

    }

    public void commitEdits() {
        // The touch listener never reads its arguments, so nulls are passed.
        touchListener.onTouch(null, null);
    }

    public void setFocusedPosition(int position) {
        selectedPosition = position;
        // The redraw lets getView request focus on that row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        // The listeners read Products from accounts directly, so no item object is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(
            final int position,
            View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

// A new row view is inflated every time
        View rowView;
        rowView = inflater.inflate(R.layout.payment_listview_multiple, parent, false);

        TextView payAcctNumVal = (TextView) rowView.findViewById(R.id.payAcctNumVal);
        TextView balVal = (TextView) rowView.findViewById(R.id.balVal);
        TextView shareVal = (TextView) rowView.findViewById(R.id.shareVal);
        EditText amountVal = (EditText) rowView.findViewById(R.id.amountVal);

        Product product = (Product) accounts.getItems().get(position);

        // Listeners parse this tag back to find the row's Product.
        amountVal.setTag(position);
        // Replaces any editor stored earlier for this position, so the map tracks the newest row
        // view.
        amountEditors.put(position, amountVal);

        amountVal.setOnTouchListener(touchListener);
        amountVal.setOnKeyListener(keyListener);

        // The focus listener is attached only when osVersion is below 4.3; otherwise amounts
        // are stored only through the touch and key listeners.
        if (AppConfig2.osVersion < 4.3) {
            amountVal.setOnFocusChangeListener(focusListener);
        }

        payAcctNumVal.setText(product.getName());
        // min value fills the balance view, weight the editable amount, and max value the share
        // view.
        balVal.setText(formatter.format(product.getMinValue()));
        amountVal.setText(formatter.format(product.getWeight()));
        shareVal.setText(formatter.format(product.getMaxValue()));

        amountVal.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});

        LinearLayout shareField = (LinearLayout) rowView.findViewById(R.id.shareField);
        if (shareSettings.isAutoPayEnabled()) {
            shareField.setVisibility(View.VISIBLE);
        } else {
            shareField.setVisibility(View.GONE);
        }

        // Focus is requested once, then cleared so later redraws leave focus alone.
        if (selectedPosition != -1 && selectedPosition == position) {
            amountVal.requestFocus();
            selectedPosition = -1;
        }

        return rowView;
    }

}
