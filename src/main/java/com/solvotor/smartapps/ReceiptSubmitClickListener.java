/*
 * Handles the receipt's submit button. It puts the receipt screen name and a
 * navigate-to-account-info flag into the fragment's params map, then starts an AccountLoginTask
 * with that map. The map belongs to the fragment, so the added entries stay in it after the click.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.AccountLoginTask;

class ReceiptSubmitClickListener implements View.OnClickListener
{
        final PaymentReceiptFragment receiptFragment;
        
        ReceiptSubmitClickListener(PaymentReceiptFragment receiptFragment)
        {
            this.receiptFragment = receiptFragment;       
        }
        
        @Override
        public void onClick(View v)
        {
            receiptFragment.params.put("screen", "PaymentReceipt");
            receiptFragment.params.put("navigateAcctInfo", Boolean.valueOf(true));
            
            // The task is started with an empty Integer array; its inputs come from the map given
            // to its constructor.
            new AccountLoginTask(receiptFragment.getActivity(), receiptFragment.params).execute(new Integer[0]);
        }
}
