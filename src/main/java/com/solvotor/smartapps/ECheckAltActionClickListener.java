/*
 * Button click handler that calls validateAndSubmit on AutoPayEcheckFragment with flags false,
 * true, the reverse of ECheckActionClickListener.
 */
package com.solvotor.smartapps;

import android.view.View;

class ECheckAltActionClickListener
        implements View.OnClickListener
{
    final AutoPayEcheckFragment eCheckFragment;

    ECheckAltActionClickListener(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void onClick(View v)
    {
        eCheckFragment.validateAndSubmit(false, true);
    }
}
