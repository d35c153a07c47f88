/*
 * Remove button handler: clears isSubmitMode so that submitBillingUpdate sends code 00 with edit
 * type E.
 */
package com.solvotor.smartapps;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final LevelizedBillingFragment fragment;

    RemoveClickListener(LevelizedBillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isSubmitMode = false;
        fragment.submitBillingUpdate();
    }
}
