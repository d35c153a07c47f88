/*
 * Handles a tap on a bill row. It looks up that row's billing date in the fragment's billRows and
 * starts a BillDetailsLoader for the member and that date.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

import com.solvotor.smartapps.tasks.BillDetailsLoader;

import java.util.HashMap;

class BillItemClickListener implements AdapterView.OnItemClickListener {
	final BillHistoryFragment outer;

	BillItemClickListener(BillHistoryFragment viewMyBillFragment) {
		outer = viewMyBillFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The "EMPTY" marker becomes an empty string, so a bill with no date is still requested,
		// with a blank BillingDate.
		outer.selectedBillDate = outer.billRows[position][0].replace("EMPTY",
				"");
		outer.itemClicked = true;

		HashMap params = new HashMap();
		params.put("mbrsep", outer.mbrSep);
		params.put("BillingDate", outer.selectedBillDate);
		BillDetailsLoader taskGetBillDetails = new BillDetailsLoader(
				outer.getActivity(), params);
		taskGetBillDetails.execute(new String[0]);
	}
}
