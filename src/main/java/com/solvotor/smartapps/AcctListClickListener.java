/*
 * Click listener for AcctListActvity whose onClick takes no action and changes no state.
 */
package com.solvotor.smartapps;

import android.view.View;

class AcctListClickListener
        implements View.OnClickListener
{
    final AcctListActvity acctListActivity;

    AcctListClickListener(AcctListActvity actvity)
    {
        acctListActivity = actvity;
    }

    public void onClick(View v) {}
}
