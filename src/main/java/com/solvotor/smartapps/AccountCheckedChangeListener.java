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
     * The zero filter follows the box exactly: on when checked, off when unchecked.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
            accountListFragment.enableZeroFilter();
        else
            accountListFragment.disableZeroFilter();
    }
}
