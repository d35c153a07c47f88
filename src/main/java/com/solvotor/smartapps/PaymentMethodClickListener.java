/*
 * Turns a tap on the card, e-check or profile button into selectPaymentMethod with 0, 1 or 2; a
 * tap on any other view does nothing.
 */
package com.solvotor.smartapps;

import android.view.View;

class PaymentMethodClickListener implements View.OnClickListener {
    final PaymentFragment owner;

    PaymentMethodClickListener(PaymentFragment fragment)
    {
      this.owner = fragment;
    }

    public void onClick(View view)
    {
      if (view.getId() == R.id.ccButton)
        owner.selectPaymentMethod(0);

      if (view.getId() == R.id.ecButton)
    	  owner.selectPaymentMethod(1);

      if (view.getId() == R.id.profileButton)
    	  owner.selectPaymentMethod(2);
    }
}
