package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
      // Validation runs first, but its message is shown only after the expiry and zero-amount
      // checks, so those two take precedence.
      double d = this.owner.readPaymentAmount();
      String errorMessage = null;
      if (!owner.invoiceRules.isValidationDisabled())
        if (this.owner.singleItem)
        	errorMessage = this.owner.invoiceHelper.validate(owner.paymentList.getItems().get(0).getId(), owner.paymentList.getItems().get(0).getName(), owner.paymentList.getItems().get(0).getAmount()+"" , owner.paymentList.getItems().get(0).getDueAmount()+"");
        else
        	errorMessage = this.owner.invoiceHelper.validate(owner.paymentList.getItems());
      // Returns with no message of its own.
      if (this.owner.isCardExpired())
        return;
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
        this.owner.paymentList.setAmount(d);

        // A saved profile skips the card and e-check checks and uses an empty bundle.
        if (this.owner.profileButton.isChecked())
        { 
      	  this.owner.paymentList.setPaymentType("Other");
          Bundle emptyBundle = new Bundle();
          PaymentFragment.access$300(owner, emptyBundle);
          return;
        }

          // If neither card nor e-check is checked, the amount is stored but nothing else happens.
          if ((this.owner.ccButton.isChecked()) || (this.owner.ecButton.isChecked()))
        {
          this.owner.paymentList.setSavedProfile(false);
          if (!PaymentFragment.access$400(owner, d))
          {
            // 8 is View.GONE. The payment type is set only when the matching input layout is
            // visible.
            if ((this.owner.cardLayout.getVisibility() != 8) && (this.owner.ccButton.isChecked()))
            {
              this.owner.paymentList.setPaymentType("CC");
            }
            else if ((this.owner.echeckLayout.getVisibility() != 8) && (this.owner.ecButton.isChecked()))
              this.owner.paymentList.setPaymentType("EC");
            if ((this.owner.cardLayout.getVisibility() != 8) && (this.owner.ccButton.isChecked()))
            {
              String cardType = this.owner.paymentMethods.getSelectedCard().getCardType()+"";
              String securityCode = this.owner.cvvInput.getText().toString();
              
              // When validateAmounts returns true, the expired dialog is shown and payment stops.
              if (this.owner.validateAmounts()) {
                this.owner.showExpiredDialog();
                return;
              }
              if (((securityCode != null) && (securityCode.isEmpty())) && this.owner.cvvRequired) {
                PaymentFragment.access$600(owner,"Security Code: The required field is empty.");
                this.owner.cvvInput.requestFocus();
                return;
              }
              // Card type codes containing 1, 2 or 3 need a 3-digit security code, and code 4
              // needs 4 digits. These checks apply only when cvvRequired is set.
              if (((cardType.contains("1")) || (cardType.contains("2")) || (cardType.contains("3"))) && (securityCode.length() != 3) && this.owner.cvvRequired) {
                PaymentFragment.access$600(owner,
                  "Security Code: Security Code must contain 3 digits.");
                this.owner.cvvInput.requestFocus();
                return;
              }
              if ((cardType.contains("4")) && (securityCode.length() != 4) && this.owner.cvvRequired) {
                PaymentFragment.access$600(owner,
                  "Security Code: Security Code must contain 4 digits.");
                this.owner.cvvInput.requestFocus();
                return;
              }
              if (this.owner.cvvRequired) {
                this.owner.paymentMethods.getSelectedCard().setSecurityCode(securityCode);
              }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", this.owner.selectedPosition);
            bundle.putString("mbrsep", this.owner.memberSeparator);
            // The selection is stored before navigating. Tablets open a separate activity; phones
            // swap the current fragment.
            this.owner.storePaymentSelection();
            if (AppConfig.isTablet)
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
