/*
 * Fetches an invoice's details when its number is tapped. The number is sent as the
 * "invoiceNumber" parameter of a SoapRequestTask for "GetInvoiceDetailsByInvoiceNumber", and the
 * reply goes to MemberPaymentResponseParser.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;
import android.widget.TextView;

import com.solvotor.smartapps.payment.MemberPaymentResponseParser;
import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.HashMap;
import java.util.Map;

class InvoiceNumberClickListener implements View.OnClickListener
{
    final InvoiceAdapter adapter;

    InvoiceNumberClickListener(InvoiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        TextView selection = (TextView)v;
        String invoiceno = selection.getText().toString().trim();

        Map params = new HashMap();
        // Parsing to a long and back drops leading zeros, so "00123" is sent as "123". Non-numeric
        // text throws NumberFormatException here, which is not caught.
        params.put("invoiceNumber", "" + Long.parseLong(invoiceno));
        SoapRequestTask task = new SoapRequestTask(adapter.context,new MemberPaymentResponseParser(adapter.context), "GetInvoiceDetailsByInvoiceNumber", params, null, "Please wait...",true);
        task.execute();

    }

}
