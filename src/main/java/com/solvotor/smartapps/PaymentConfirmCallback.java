/*
 * Decides whether the checked accounts may be paid and, if so, submits them through the account
 * list fragment. It first rejects published accounts, which the messages call secondary, then
 * checks the session's payment flags, and finally, when e-check is on, lists checked accounts with
 * position 1 before submitting or offering credit card instead. Each rejection shows a message
 * dialog and returns without submitting.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;

import com.solvotor.smartapps.tasks.ProceedCallback;
import com.solvotor.smartapps.ui.DialogHelper;

class PaymentConfirmCallback implements ProceedCallback {
    final AccountListFragment2 fragment;

    PaymentConfirmCallback(AccountListFragment2 accountListFragment2) {
        super();
        fragment = accountListFragment2;
    }

    @Override
    public void onProceed() {
        // check for secondary accounts
        DialogHelper dialogHelper = new DialogHelper();
        // Builds a numbered list of checked published accounts, such as "1. 100\n2. 205\n".
        StringBuffer secondayAccountBuffer = new StringBuffer();
        int count = 0;

        // Append checked secondary accounts to the list
        for (int i = 0; i < fragment.checkedStates.size(); i++) {
            if ((Boolean) fragment.checkedStates.get(i)) {
                if (fragment.dataCache.getItems().get(i).isPublished()) {
                    secondayAccountBuffer.append(++count + ". "
                            + fragment.dataCache.getItems().get(i).getId().trim() + "\n");
                }
            }
        }

        // Reject secondary accounts
        if (fragment.dataCache.getItems().get(fragment.selectedPosition).isPublished()) {
            // The selected account being published is reported before any list of checked ones.
            dialogHelper.showMessageDialog(fragment.getActivity(), fragment.dataCache.getItems().get(fragment.selectedPosition).getId() + ": " + "Transaction not allowed on secondary account.");
            return;
        } else if (!secondayAccountBuffer.toString().isEmpty()) {
            dialogHelper.showMessageDialog(fragment.getActivity(), "Transaction not allowed on secondary account(s) :\n" + secondayAccountBuffer.toString()
                    + "Please click OK and uncheck " + "the above listed account(s).");
            return;
        }

        // With e-check at 0 and card payments disabled, no method is left, so payment is refused
        // even if EC payments are enabled.
        if (fragment.appState.getECheck() == 0
                && fragment.appState.isCardPaymentsDisabled()) {
            dialogHelper.showMessageDialog(fragment.getActivity(), "Payments are currently not accepted. Please try again later.");
            return;
        } else if (fragment.dataCache.getItems().get(fragment.selectedPosition).getPosition() == 1
                && fragment.appState.isCardPaymentsDisabled()) {
            // Position 1 on the selected account with cards disabled is refused with a message
            // naming this account.
            dialogHelper.showMessageDialog(fragment.getActivity(), "Payments are currently not accepted from this account.");
            return;
        } else if (!(fragment.appState.getPaymentCcEnabled() == 0
                && fragment.appState.getPaymentEcEnabled() == 0)
                && !(fragment.appState.isCardPaymentsDisabled()
                && fragment.appState.getPaymentEcEnabled() == 0)
                && !((fragment.appState.getECheck() == 0 || fragment.dataCache.getItems().get(fragment.selectedPosition).getPosition() == 1)
                && fragment.appState.getPaymentCcEnabled() == 0)) {
            // check for eCheck
            StringBuffer eCheckAccountBuffer = new StringBuffer();

            // Position-1 accounts are only collected when both EC flags equal 1; otherwise the
            // buffer stays empty and the payment is submitted at once.
            if (fragment.appState.getPaymentEcEnabled() == 1 && fragment.appState.getECheck() == 1) {
                count = 0;
                for (int i = 0; i < fragment.checkedStates.size(); i++) {
                    if ((Boolean) fragment.checkedStates.get(i)) {
                        if (fragment.dataCache.getItems().get(i).getPosition() == 1) {
                            eCheckAccountBuffer.append(++count + ". "
                                    + fragment.dataCache.getItems().get(i).getId() + "\n");
                        }
                    }
                }
            }

            // With cards disabled the listed accounts must be unchecked; otherwise OK proceeds by
            // credit card and Cancel returns to the list.
            if (!eCheckAccountBuffer.toString().trim().isEmpty()) {
                if (fragment.appState.isCardPaymentsDisabled()) {
                    dialogHelper.showMessageDialog(fragment.getActivity(), "E-check: Checks are not allowed for account(s) :\n"
                            + eCheckAccountBuffer.toString()
                            + "Please click OK and uncheck "
                            + "the above listed account(s).");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    // Not cancelable, so the user must press OK or Cancel.
                    builder.setCancelable(false);
                    builder.setMessage("E-Check:"
                            + "Checks are not allowed for account(s):\n"
                            + eCheckAccountBuffer.toString()
                            + "Please click Cancel and uncheck "
                            + "the above listed account(s) or "
                            + "click OK to proceed with Credit Card payment.");
                    builder.setPositiveButton("OK", new EcheckOkListener(this));
                    builder.setNeutralButton("Cancel", new EcheckCancelListener(this));
                    builder.show();
                }
            } else {
                fragment.submitPayment();
            }
        } else {
            // Reached when the combined test fails: CC and EC both off, cards disabled with EC
            // off, or CC off while e-check is 0 or the selected account has position 1.
            dialogHelper.showMessageDialog(fragment.getActivity(), "Payments are currently not accepted. Please try again later.");
        }
    }
}
