/*
 * Button click handler that calls validateAndSubmit on AutoPayEcheckFragment with flags true,
 * false; ECheckAltActionClickListener passes the reverse pair.
 */
package com.solvotor.smartapps;

import android.view.View;

class ECheckActionClickListener
        implements View.OnClickListener
{
    final AutoPayEcheckFragment eCheckFragment;

    ECheckActionClickListener(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void onClick(View v)
    {
        eCheckFragment.validateAndSubmit(true, false);
    }
}
