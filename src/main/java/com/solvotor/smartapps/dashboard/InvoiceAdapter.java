/*
 * Lists the invoices held by the NotificationCache singleton as rows with an underlined invoice
 * number, a bill date, a formatted amount and a checkbox. The selected array keeps each row's
 * checked state by position, because rows are inflated anew on every getView call. All rows share
 * one InvoiceCheckedChangeListener, which updates that array and forwards the change to the
 * InvoiceSelectionListener. All rows also share one InvoiceNumberClickListener, which requests the
 * tapped invoice's details.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.LineItem;
import com.solvotor.smartapps.data.NotificationCache;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;

public class InvoiceAdapter extends BaseAdapter {

	private CompoundButton.OnCheckedChangeListener selectionListener;
	private View.OnClickListener editListener;
	/**
	 * Sized from the cache once, in the constructor, with every entry true. If the cache grows
	 * later, getView for the new positions indexes past its end.
	 */
	boolean[] selected;
	InvoiceSelectionListener listener;
	private NotificationCache invoices;
	Context context;
	private DecimalFormat formatter;
	public InvoiceAdapter(Context context,InvoiceSelectionListener listener) {
		super();
		this.selectionListener=new InvoiceCheckedChangeListener(this);
		this.editListener=new InvoiceNumberClickListener(this);
		this.context=context;
		this.listener=listener;
		this.invoices=NotificationCache.getInstance(context);
		this.formatter = AppUtils.createAmountFormat();

		int size = invoices.getItems().size();
		selected=new boolean[size];

		for (int i = 0; i < size; i++) {
			selected[i]=true;
		}

	}
	@Override
	public int getCount() {
		return invoices.getItems().size();
	}
	@Override
	public Object getItem(int position) {

		return null;

	}
	@Override
	public long getItemId(int id) {
		return id;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Application.LAYOUT_INFLATER_SERVICE);
		View viewRow = inflater.inflate(R.layout.invoice_list_item, parent,false);

		TextView invoiceno = (TextView)viewRow.findViewById(R.id.invoiceNumber);
		TextView billdate = (TextView)viewRow.findViewById(R.id.billDate);
		TextView amount = (TextView)viewRow.findViewById(R.id.amount);
		CheckBox selected = (CheckBox)viewRow.findViewById(R.id.invoiceCheck);

		LineItem item = (LineItem)invoices.getItems().get(position);

		invoiceno.setText(""+item.getId());
		billdate.setText(item.getName());
		amount.setText(formatter.format(item.getAmount()));
		// The checked state is set before the listener is attached, so restoring it on a fresh row
		// does not report a selection change. The tag carries the position to the shared listener.
		selected.setChecked(this.selected[position]);
		selected.setTag(position);

		invoiceno.setOnClickListener(editListener);
		selected.setOnCheckedChangeListener(selectionListener);
		// The underline span leaves the text unchanged, so the click listener still reads and
		// parses the plain invoice number.
		SpannableString content = new SpannableString(invoiceno.getText().toString());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		invoiceno.setText(content);
		return viewRow;
	}

}
