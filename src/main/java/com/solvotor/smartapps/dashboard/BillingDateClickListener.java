/*
 * When clicked, puts the billing date, read by getXmlText under the "BillingDate" tag, into the
 * ledger adapter's shared memberInfo map. It then starts a BillDetailsLoader with that map.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;

import com.solvotor.smartapps.tasks.BillDetailsLoader;
import com.solvotor.smartapps.ui.AppUtils;

class BillingDateClickListener implements View.OnClickListener {
    final AccountLedgerAdapter owner;
    final String billingDate;
    final AppUtils formatter;

    BillingDateClickListener(AccountLedgerAdapter adapter, AppUtils utils, String date) {
        owner = adapter;
        formatter = utils;
        billingDate = date;
    }

    @Override
    public void onClick(View v) {
        owner.memberInfo.put("BillingDate", formatter.getXmlText(billingDate, "BillingDate"));
        new BillDetailsLoader(owner.context, owner.memberInfo).execute(new String[0]);
    }
}
