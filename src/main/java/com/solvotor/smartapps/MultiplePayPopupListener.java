/*
 * Builds and shows a popup that lists the paid accounts or invoices when the receipt's
 * multiple-payments button is clicked. The dialog is stored on the receipt fragment's popupDialog
 * field. PayAccountListAdapter fills the dialog's list from the fragment's payments list. The
 * dialog's button gets a PayPopupDismissListener, which reaches back through this listener to
 * dismiss that same dialog. Each click builds a new dialog.
 */
package com.solvotor.smartapps;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

class MultiplePayPopupListener implements View.OnClickListener
{        
        final PaymentReceiptFragment receiptFragment;
        
        MultiplePayPopupListener(PaymentReceiptFragment receiptFragment)
        {
            this.receiptFragment = receiptFragment;       
        }
        
        @Override
        public void onClick(View v)
        {
            // The dialog is kept on the fragment instead of a local variable so the dismiss
            // listener can reach it later. Each click replaces the previous reference.
            receiptFragment.popupDialog = new Dialog(receiptFragment.getActivity());
            // The no-title feature has to be requested before setContentView, which Android
            // requires for window features.
            receiptFragment.popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            receiptFragment.popupDialog.setContentView(R.layout.paypopup);
            
            TextView payType = (TextView)receiptFragment.popupDialog.findViewById(R.id.payTypeTitle);
           
            // The same isLoaded flag picks invoice or account wording for the type label here and
            // for the tablet heading below.
            if (receiptFragment.payTypeHelper.isLoaded()) {
                payType.setText(receiptFragment.getString(R.string.invoice));
            } else {
                payType.setText(receiptFragment.getString(R.string.acct));
            }
            
            // Only the tablet layout's heading text is changed.
            if (receiptFragment.preferences.isTablet())
            {
                TextView popupHeading = (TextView)receiptFragment.popupDialog.findViewById(R.id.payPopupHeading);
                
                if (receiptFragment.payTypeHelper.isLoaded()) {
                    popupHeading.setText(receiptFragment.getString(R.string.mul_invoice));
                } else {
                    popupHeading.setText(receiptFragment.getString(R.string.mul_acct));
                }
            }
            
            ListView lv = (ListView)receiptFragment.popupDialog.findViewById(R.id.accountinfoview);
            lv.setAdapter(new PayAccountListAdapter(receiptFragment));
            // A zero cache color hint stops the list from painting a solid color behind its rows
            // while scrolling.
            lv.setCacheColorHint(0);
            Button button = (Button)receiptFragment.popupDialog.findViewById(R.id.Btn1);
            
            button.setOnClickListener(new PayPopupDismissListener(this));
            
            receiptFragment.popupDialog.show();
        }
}
