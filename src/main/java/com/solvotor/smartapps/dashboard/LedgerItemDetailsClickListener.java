/*
 * Runs only for ledger rows whose getPhone value is "Payment" or "Bill". It fills the adapter's
 * shared memberInfo map with the request method, the item's identifiers and dates, and the
 * selected account's status and balance. It then starts a LedgerDetailsTask with this row's
 * position.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.UserInfo;

class LedgerItemDetailsClickListener implements View.OnClickListener {
    final AccountLedgerAdapter owner;
    final UserInfo detail;
    final int position;

    LedgerItemDetailsClickListener(AccountLedgerAdapter adapter, UserInfo info, int index) {
        owner = adapter;
        detail = info;
        position = index;
    }

    @Override
    public void onClick(View view) {
        if (detail.getPhone().equals("Payment") || detail.getPhone().equals("Bill")) {
            owner.memberInfo.put("method", "GetLedgerItemDetails");
            owner.memberInfo.put("sourceSeqNo", detail.getToken());
            owner.memberInfo.put("transType", detail.getPhone());
            // The account is read at index AppConfig2.selectedAccountIndex of the account list.
            owner.memberInfo.put("accountStatus", owner.accountStore.getItems().get(AppConfig2.selectedAccountIndex).getSubtitle());
            owner.memberInfo.put("systemDate", detail.getUserId());
            owner.memberInfo.put("transDate", detail.getEmail());
            owner.memberInfo.put("billType", detail.getAddress());
            // memberInfo belongs to the adapter, so these keys overwrite the values from earlier
            // clicks and stay set for later requests.
            owner.memberInfo.put("accountBalance", owner.accountStore.getItems().get(AppConfig2.selectedAccountIndex).getLink());
            new LedgerDetailsTask(owner, owner.context, owner.memberInfo).execute(new String[]{String.valueOf(position)});
        }
    }
}
