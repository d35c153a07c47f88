/*
 * Submit button handler: sets isSubmitMode so that submitBillingUpdate sends code 02 with edit
 * type S.
 */
package com.solvotor.smartapps;

import android.view.View;

class SubmitClickListener4 implements View.OnClickListener {
    final LevelizedBillingFragment fragment;

    SubmitClickListener4(LevelizedBillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isSubmitMode = true;
        fragment.submitBillingUpdate();
    }
}
