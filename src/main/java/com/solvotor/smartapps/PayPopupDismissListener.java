/*
 * Closes the multiple-payments popup when its button is clicked. It reads the dialog through the
 * listener that created it, so it dismisses whatever the fragment's popupDialog holds at click
 * time.
 */
package com.solvotor.smartapps;

import android.view.View;

class PayPopupDismissListener implements View.OnClickListener
{
        final MultiplePayPopupListener popupListener;
        
        PayPopupDismissListener(MultiplePayPopupListener popupListener)
        {
            this.popupListener = popupListener;       
        }
             
        @Override
        public void onClick(View v)
        {
            popupListener.receiptFragment.popupDialog.dismiss();
        }
}
