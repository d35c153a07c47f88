/*
 * Opens a popup for editing the low-balance threshold, but only when at least one delivery
 * checkbox counts as ticked. Text and e-mail always count. Voice counts only when getCoopParam35
 * returns 1 and getThirdParam86 returns 0. Smartphone counts only when spinnerReady is true. The
 * popup is stored in the activity's shared dialog field, which the cancel and save listeners later
 * dismiss.
 */
package com.solvotor.smartapps.xlarge;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;

class ThresholdClickListener implements View.OnClickListener {
	
	final MyAlert_xlarge activity;
	
	ThresholdClickListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// The account is flagged as changed even when no popup opens.
		activity.hasAcctChange = true;
		// The popup opens only when at least one delivery option is checked
		if (activity.spinnerReady) {
			if ((activity.sessionManager.getCoopParam35() == 1)
					&& (activity.sessionManager.getThirdParam86() == 0)) {
				if (!(activity.lowBalTextCheck.isChecked()) && !(activity.lowBalEmailCheck.isChecked())
						&& !(activity.lowBalSmartphoneCheck.isChecked())
						&& !(activity.lowBalVoiceCheck.isChecked())) {
					return;
				}
			} else {
				if (!(activity.lowBalTextCheck.isChecked()) && !(activity.lowBalEmailCheck.isChecked())
						&& !(activity.lowBalSmartphoneCheck.isChecked()))
					return;
			}
		} else {
			if ((activity.sessionManager.getCoopParam35() == 1)
					&& (activity.sessionManager.getThirdParam86() == 0)) {
				if (!(activity.lowBalTextCheck.isChecked()) && !(activity.lowBalEmailCheck.isChecked())
						&& !(activity.lowBalVoiceCheck.isChecked())) {
					return;
				}
			} else {
				if (!(activity.lowBalTextCheck.isChecked()) && !(activity.lowBalEmailCheck.isChecked()))
					return;
			}
		}
		
		showThresholdPopup();
	}
	
	private void showThresholdPopup() {
		try {
			activity.dialog = new Dialog(activity);
			activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activity.dialog.setContentView(R.layout.thresholdpopup);
			activity.dialog.setCancelable(true);
			final Button okButton = (Button) activity.dialog
					.findViewById(R.id.Btn1);
			Button closeButton = (Button) activity.dialog.findViewById(R.id.Btn2);
			final EditText threshold = (EditText) activity.dialog
					.findViewById(R.id.thresholdedit);
			// The popup starts from the field's current text, and input is filtered through a
			// DecimalDigitsFilter built with 2.
			threshold.setText(activity.lowBalThresholdField.getText());
			threshold.setFilters(new InputFilter[] { 
					new DecimalDigitsFilter(2)
				});
			// Both buttons get this listener as their parent, so they can reach the activity and
			// its dialog.
			closeButton.setOnClickListener(new ThresholdCancelListener(this));
			okButton.setOnClickListener(new ThresholdSaveListener(this, threshold));
			activity.dialog.show();
		} catch (Exception ex) {
		}
	}
}
