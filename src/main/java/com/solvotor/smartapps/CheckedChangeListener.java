/*
 * Keeps the account list in step with a checkbox change: it stores the new state, then recomputes
 * the shown total and the PPM button visibility.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.dashboard.ItemCheckListener;

class CheckedChangeListener implements ItemCheckListener {
    final AccountListFragment2 fragment;

    CheckedChangeListener(AccountListFragment2 accountListFragment2) {
        super();
        fragment = accountListFragment2;
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // Stored first, because updateTotals and getPpmVisibility both read checkedStates.
        fragment.checkedStates.set(position, isChecked);
        fragment.totalBalance.setText(fragment.numberFormat.format(fragment.updateTotals()));
        fragment.ppmInfoButton.setVisibility(fragment.getPpmVisibility());
    }
}
