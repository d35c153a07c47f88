/*
 * Dialog button listener for the CreditCardDraft screen that does nothing on click, leaving the
 * dialog to close as its button press normally does.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

/**
 * No-op click listener for the CreditCardDraft screen.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    final CreditCardDraft owner;
    NoOpDialogListener(CreditCardDraft owner) { this.owner = owner; }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}
}
