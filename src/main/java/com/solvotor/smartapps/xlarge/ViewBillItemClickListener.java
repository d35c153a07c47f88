/*
 * On a bill row tap, loads that bill's details through BillDetailsLoader.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import com.solvotor.smartapps.tasks.BillDetailsLoader;

class ViewBillItemClickListener implements AdapterView.OnItemClickListener {
	final ViewMyBill_xlarge bill;

	ViewBillItemClickListener(ViewMyBill_xlarge parent) {
		this.bill = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// Column 0, with EMPTY removed but not trimmed, becomes both viewMyBillResponse and the
		// BillingDate value sent with the member separator.
		bill.viewMyBillResponse = bill.billData[position][0].replace("EMPTY", "");

		bill.billSelected = true;
		HashMap<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("mbrsep", bill.mbrSeparator);
		queryMap.put("BillingDate", bill.viewMyBillResponse);

		BillDetailsLoader detailsLoader = new BillDetailsLoader(
				bill, queryMap);
		detailsLoader.execute();
	}
}
