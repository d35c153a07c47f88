package com.solvotor.smartapps;

import android.widget.CompoundButton;

class AccountCheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener
{
    final AccountListFragment accountListFragment;

    AccountCheckedChangeListener(AccountListFragment accountListFragment)
    {
        this.accountListFragment = accountListFragment;
    }

    /**
     * The list follows the box exactly: every account when checked, the filtered list when
     * unchecked.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
            accountListFragment.showSingleAccount();
        else
            accountListFragment.filterAccounts();
    }
}
