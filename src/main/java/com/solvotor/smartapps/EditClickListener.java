/*
 * Sends the user back to edit the payment, passing on the selected position, member separator and
 * expiration-date flag. It picks one of two screens by the summary's enabled state. On tablets it
 * starts that screen as an activity, while on phones it replaces MainActivity's current fragment
 * and commits it.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvotor.smartapps.xlarge.PaymentProfile_xlarge;
import com.solvotor.smartapps.xlarge.PaymentRedesign_xlarge;

class EditClickListener implements View.OnClickListener {

  final PaymentConfirmationFragment owner;

  EditClickListener(PaymentConfirmationFragment parent) {
    owner = parent;
  }

  @Override
  public void onClick(View view) {
    Bundle dataToEdit = new Bundle();
    dataToEdit.putInt("position", owner.selectedPosition);
    dataToEdit.putString("mbrsep", owner.memberSeparator);
    dataToEdit.putBoolean("frmExpDate", owner.fromExpirationDate);
    // Only the enabled branch adds the payment flag, so the other screen receives just the three
    // shared values.
    if (owner.paymentSummary.isEnabled()) {
      dataToEdit.putBoolean("payment", true);
      if (AppConfig2.isTablet) {
        Intent editor = new Intent(owner.getActivity(), PaymentProfile_xlarge.class);
        editor.putExtras(dataToEdit);
        owner.startActivity(editor);
      } else {
        MainActivity.currentFragment = new PaymentTabsFragment2();
        MainActivity.currentFragment.setArguments(dataToEdit);
        MainActivity.commitFragment();
      }
    } else {
      if (AppConfig2.isTablet) {
        Intent editor = new Intent(owner.getActivity(), PaymentRedesign_xlarge.class);
        editor.putExtras(dataToEdit);
        owner.startActivity(editor);
      } else {
        MainActivity.currentFragment = new PaymentFragment();
        MainActivity.currentFragment.setArguments(dataToEdit);
        MainActivity.commitFragment();
      }
    }
  }
}
