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

	/**
	 * position indexes billRows directly, so list order must match billRows. BillingDate, with
	 * "EMPTY" cleared, goes with mbrsep to BillDetailsLoader.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		outer.selectedBillDate = outer.billRows[position][0].replace("EMPTY",
				"");
		outer.itemClicked = true;

		HashMap params1 = new HashMap();
		params1.put("mbrsep", outer.mbrSep);
		params1.put("BillingDate", outer.selectedBillDate);
		BillDetailsLoader taskGetBillDetails = new BillDetailsLoader(
				outer.getActivity(), params1);
		taskGetBillDetails.execute(new String[0]);
	}
}
