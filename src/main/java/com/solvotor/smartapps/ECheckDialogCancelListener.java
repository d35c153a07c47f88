/*
 * Dialog button handler for AutoPayEcheckFragment whose onClick does nothing, whichever button the
 * which value names.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ECheckDialogCancelListener
        implements DialogInterface.OnClickListener
{
    final AutoPayEcheckFragment eCheckFragment;

    ECheckDialogCancelListener(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
