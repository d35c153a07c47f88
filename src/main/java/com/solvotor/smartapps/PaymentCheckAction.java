/*
 * Checks whether the invoices selected in InvoiceListFragment can be paid before calling its
 * submitInvoicePayment. It first lists the selected invoices with quantity 1, which cannot be paid
 * by e-check. It then picks one outcome from the payment switches in appState: a refusal, a
 * warning to uncheck those invoices, a choice to continue by card, or direct submission.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;

import com.solvotor.smartapps.data.LineItem;
import com.solvotor.smartapps.tasks.ProceedCallback;
import com.solvotor.smartapps.ui.DialogHelper;

class PaymentCheckAction implements ProceedCallback {
    final InvoiceListFragment host;

    PaymentCheckAction(InvoiceListFragment host) {
        this.host = host;
    }

    @Override
    public void onProceed() {
        DialogHelper dh = new DialogHelper();
        StringBuffer echeckUnavailable = new StringBuffer();
        int echeckCount = 0;

        // Invoices are listed only when e-check is on. checkedStates and the invoice items are
        // read at the same index, so they must be the same length and order. Each entry gets a
        // running number, giving "1. id", then "2. id".
        if ((this.host.appState.getPaymentEcEnabled() == 1) && (this.host.appState.getECheck() == 1)) {
            for (int i = 0; i < this.host.checkedStates.size(); i++) {
                if (((Boolean) this.host.checkedStates.get(i)).booleanValue()
                        && (((LineItem) this.host.invoiceData.getItems().get(i)).getQuantity() == 1)) {
                    echeckCount = echeckCount + 1;
                    echeckUnavailable.append(echeckCount + ". "
                            + ((LineItem) this.host.invoiceData.getItems().get(i))
                                    .getId() + "\n");
                }
            }
        }

        // Neither e-check nor card is available, so all payment is refused.
        if (((this.host.appState.getECheck() == 0) || (this.host.appState.getPaymentEcEnabled() == 0))
                && (this.host.appState.isCardPaymentsDisabled() || (this.host.appState.getPaymentCcEnabled() == 0))) {
            dh.showMessageDialog(this.host.getActivity(),
                    "Payments are currently not accepted. Please try again later.");
        } else if (!echeckUnavailable.toString().isEmpty()
                && (echeckCount == this.host.invoiceData.getItems().size()
                        && (this.host.appState.isCardPaymentsDisabled() || (this.host.appState.getPaymentCcEnabled() == 0))
                        && ((this.host.appState.getECheck() != 0) && (this.host
                                .appState.getPaymentEcEnabled() != 0)))) {
            // Reached only when the listed count equals the total number of invoices, not just the
            // checked ones. With 3 invoices all checked and all quantity 1, the count is 3, which
            // equals the size of 3, so this branch runs. With 2 of 3 listed, the next branch runs
            // instead.
            dh.showMessageDialog(
                    this.host.getActivity(),
                    "Payments are currently not accepted for selected Invoice(s).");
        } else if (!echeckUnavailable.toString().isEmpty()
                && (this.host.appState.isCardPaymentsDisabled() || (this.host.appState.getPaymentCcEnabled() == 0 ))
                && ((this.host.appState.getECheck() != 0) && (this.host.appState.getPaymentEcEnabled() != 0))) {
            // Card is off and e-check is on, so the listed invoices must be unchecked; nothing is
            // submitted.
            dh.showMessageDialog(this.host.getActivity(),
                    "E-check: Checks are not allowed for Invoice(s) :\n"
                            + echeckUnavailable.toString()
                            + "Please click OK and uncheck the above listed Invoice(s).");

        } else if (!echeckUnavailable.toString().isEmpty()
                && !(this.host.appState.isCardPaymentsDisabled() || (this.host.appState.getPaymentCcEnabled() == 0))
                && ((this.host.appState.getECheck() != 0) && (this.host.appState.getPaymentEcEnabled() != 0))) {
            // Card is also available: OK goes through PaymentProceedListener to
            // submitInvoicePayment, and Cancel does nothing.
            AlertDialog.Builder alertBox = new AlertDialog.Builder(
                    this.host.getActivity());
            alertBox.setCancelable(false);
            alertBox.setMessage("E-Check: Checks are not allowed for Invoice(s):\n"
                            + echeckUnavailable.toString()
                            + "Please click Cancel and uncheck the above listed Invoice(s) or click OK to proceed with Credit Card payment.");
            alertBox.setPositiveButton("OK", new PaymentProceedListener(this));
            alertBox.setNeutralButton("Cancel", new PaymentCancelListener(this));
            alertBox.show();

        } else {
            // The list is empty and at least one method is on, because the list is built only when
            // e-check is on.
            this.host.submitInvoicePayment();
        }

    }
}
