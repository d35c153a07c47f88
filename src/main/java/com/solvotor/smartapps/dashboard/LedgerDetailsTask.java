/*
 * Fetches ledger item details in the background through AccountLedgerTask, then opens a dialog on
 * the ledger adapter unless the base class has shown an error. A "Payment" type opens the payment
 * dialog. A selected account whose subtitle contains "PPM" gets a PPM bill. Anything else gets a
 * bill dialog for the tapped row. The first string argument must be that row's position in
 * decimal, and it is saved before the fetch.
 */
package com.solvotor.smartapps.dashboard;

import android.content.Context;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.tasks.AccountLedgerTask;

import java.util.HashMap;

class LedgerDetailsTask extends AccountLedgerTask {
    final AccountLedgerAdapter owner;
    int selectedPosition;
    String transType = "";

    public LedgerDetailsTask(AccountLedgerAdapter adapter, Context ctx, HashMap hashMap) {
        super(ctx, hashMap);
        owner = adapter;
        // The map must contain transType, or toString throws in the constructor.
        transType = hashMap.get("transType").toString();
    }

    @Override
    protected String fetchLedger(String... strings) {
        selectedPosition = Integer.parseInt(strings[0]);
        return super.fetchLedger(strings);
    }

    @Override
    protected void showResult(String xmlPayload) {
        super.showResult(xmlPayload);
        if (!errorShown) {
            if (transType.trim().equals("Payment")) {
                owner.showPaymentDialog(xmlPayload);
            } else {
                if (owner.accountStore.getItems().get(AppConfig2.selectedAccountIndex).getSubtitle().contains("PPM")) {
                    owner.showPpmBill(xmlPayload);
                } else {
                    owner.showBillDialog(xmlPayload, selectedPosition);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchLedger((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }
}
