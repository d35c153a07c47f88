/*
 * Handles the pay button. It reads the amount, runs the amount checks, stores the amount, and then
 * routes by payment option: "Other" goes straight back to goToPayment, while card or e-check goes
 * through a limit check and, for a card, security-code checks. It then saves the selection and
 * opens the confirmation screen, as an activity on tablets or as a fragment on phones.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.PaymentConfirmation_xlarge;

class PayClickListener implements View.OnClickListener {
    final PaymentFragment owner;

    PayClickListener(PaymentFragment fragment)
    {
      this.owner = fragment;
    }

    public void onClick(View view)
    {
      // Validation runs first, but its message is shown only after the invoice-amount and zero-amount
      // checks, so those two take precedence.
      double d = this.owner.readPaymentAmount();
      String errorMessage = null;
      // The invoice checks run only when invoiceRules is not loaded; one item is checked by its
      // name, brand, minimum and weight, and several items are checked as a list.
      if (!owner.invoiceRules.isLoaded())
        if (this.owner.singleItem)
        	errorMessage = this.owner.invoiceHelper.checkPaymentAmount(((Product) owner.paymentList.getItems().get(0)).getName(), ((Product) owner.paymentList.getItems().get(0)).getBrand(), ((Product) owner.paymentList.getItems().get(0)).getMinValue()+"" , ((Product) owner.paymentList.getItems().get(0)).getWeight()+"");
        else
        	errorMessage = this.owner.invoiceHelper.checkPaymentAmounts(owner.paymentList.getItems());
      // validateAmounts shows its own message, so this returns with none of its own.
      if (this.owner.validateAmounts())
        return;
      // A zero or negative amount stops here, with wording that depends on whether there is one
      // item or several.
      if (d <= 0.0D) {
        DialogHelper dialogHelper = new DialogHelper();
        if (this.owner.singleItem) {
          dialogHelper.showMessageDialog(owner.getActivity(), "Payment Amount: The payment amount can not be zero.");
          return;
        }

        dialogHelper.showMessageDialog(this.owner.getActivity(), "Total Amount: The total amount can not be zero.");
        return;
      }

      if (errorMessage != null)
        new DialogHelper().showMessageDialog(this.owner.getActivity(), errorMessage);
      else {
        // The validated amount is stored on the payment list before any route is taken.
        this.owner.paymentList.setWidth(d);

        // The "Other" option skips the limit and card checks and sends an empty bundle.
        if (this.owner.profileButton.isChecked())
        { 
      	  this.owner.paymentList.setLabel("Other");
          Bundle emptyBundle = new Bundle();
          owner.goToPayment(emptyBundle);
          return;
        }

          // If neither card nor e-check is checked, nothing further happens.
          if ((this.owner.ccButton.isChecked()) || (this.owner.ecButton.isChecked()))
        {
          this.owner.paymentList.setEnabled(false);
          // When the amount exceeds the limit, no type is set and no screen opens.
          if (!owner.exceedsPaymentLimit(d))
          {
            // The payment type is set only when the matching input layout is visible.
            if ((this.owner.cardLayout.getVisibility() != View.GONE) && (this.owner.ccButton.isChecked()))
            {
              this.owner.paymentList.setLabel("CC");
            }
            else if ((this.owner.echeckLayout.getVisibility() != View.GONE) && (this.owner.ecButton.isChecked()))
              this.owner.paymentList.setLabel("EC");
            if ((this.owner.cardLayout.getVisibility() != View.GONE) && (this.owner.ccButton.isChecked()))
            {
              // The card type is the profile count as text. Counts containing 1, 2 or 3 need a
              // 3-digit code and a count containing 4 needs 4 digits; for example, type 4 with
              // "123" is rejected.
              String cardType = this.owner.paymentMethods.getProfile().getCount()+"";
              String securityCode = this.owner.cvvInput.getText().toString();
              
              // When the saved card has expired, the expired dialog is shown and payment stops.
              if (this.owner.isCardExpired()) {
                this.owner.showExpiredDialog();
                return;
              }
              // The empty check comes before the length checks, so a blank code gets the
              // "required" message rather than the digit-count message.
              if (((securityCode != null) && (securityCode.isEmpty())) && this.owner.cvvRequired) {
                owner.showMessage("Security Code: The required field is empty.");
                this.owner.cvvInput.requestFocus();
                return;
              }
              if (((cardType.contains("1")) || (cardType.contains("2")) || (cardType.contains("3"))) && (securityCode.length() != 3) && this.owner.cvvRequired) {
                owner.showMessage(
                  "Security Code: Security Code must contain 3 digits.");
                this.owner.cvvInput.requestFocus();
                return;
              }
              if ((cardType.contains("4")) && (securityCode.length() != 4) && this.owner.cvvRequired) {
                owner.showMessage(
                  "Security Code: Security Code must contain 4 digits.");
                this.owner.cvvInput.requestFocus();
                return;
              }
              // The entered code is kept on the profile only when a code is required.
              if (this.owner.cvvRequired) {
                this.owner.paymentMethods.getProfile().setPath(securityCode);
              }
            }
            // The confirmation screen receives the selected item position and the member
            // separator.
            Bundle bundle = new Bundle();
            bundle.putInt("position", this.owner.selectedPosition);
            bundle.putString("mbrsep", this.owner.memberSeparator);
            this.owner.storePaymentSelection();
            if (AppConfig2.isTablet)
            {
              Intent intent = new Intent(this.owner.getActivity(), PaymentConfirmation_xlarge.class);
              intent.putExtras(bundle);
              this.owner.startActivity(intent);
            }
            else
            {
              MainActivity.currentFragment = new PaymentConfirmationFragment();
              MainActivity.currentFragment.setArguments(bundle);
              MainActivity.commitFragment();
            }
          }
        }
      }
    }
}
