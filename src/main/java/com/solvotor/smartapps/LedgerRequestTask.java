/*
 * Runs the AccountLedgerTask request and, after the base showResult has handled the reply, has the
 * owning fragment rebuild its list adapter. onPostExecute casts the result to String first.
 */
package com.solvotor.smartapps;

import android.content.Context;

import com.solvotor.smartapps.tasks.AccountLedgerTask;

import java.util.HashMap;

class LedgerRequestTask extends AccountLedgerTask {
	
	final AccountLedgerFragment owner;
	
	public LedgerRequestTask(AccountLedgerFragment owner, Context context, HashMap<String, Object> params) {
		super(context, params);
		this.owner = owner;
	}

	@Override
	protected void showResult(final String result) {
		super.showResult(result);
		owner.refreshLedgerList();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}
}
