/*
 * Validates the meter reading form on submit and, if every check passes, starts UpdateReadingTask.
 * Checks run in a fixed order: date present, e-mail format if one was typed, digits present, no
 * gaps between digits, then reading inside the expected range unless Override is checked. The
 * first failure shows a message and stops. The digit string is left in the activity's buffer,
 * which the upload task later sends.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.RelativeLayout;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.regex.Pattern;

class SubmitReadingClickListener implements View.OnClickListener {

	final MeterRead_xlarge activity;
	
	boolean emailValid = false;

	SubmitReadingClickListener(MeterRead_xlarge a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The match is case-insensitive, so the final 2 to 10 letters may be upper or lower case.
		emailValid = Pattern
				.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$",
						Pattern.CASE_INSENSITIVE)
				.matcher(activity.emailField.getText().toString()).matches();
		// The buffer is replaced on each click, so a repeated submit does not append to the
		// earlier digits.
		activity.buffer = new StringBuffer();
		StringBuffer mtrNoRead = new StringBuffer();
		long mtrReading = 0;
		// Empty digit fields are marked with a space to detect gaps
		for (int i = 0; i < activity.dialCount; i++) {
			activity.buffer.append(activity.digitFields[i].getText().toString());
			if ((activity.digitFields[i].getText().toString() == null)
					|| (activity.digitFields[i].getText().toString().trim()
							.equals(""))) {
				mtrNoRead.append(" ");
			} else {
				mtrNoRead.append(activity.digitFields[i].getText().toString());
			}
		}

		try {
			// If parsing fails, for example on text beyond the long range or a field holding only
			// spaces, mtrReading stays 0.
			mtrReading = Long.parseLong(activity.buffer.toString());
		} catch (Exception ex) {
		}

		// A missing or non-numeric limit makes parseLong throw here, before any message is shown.
		long hiReading = Long.parseLong(activity.meterData
				.get("meterreadinghireading"));
		long loReading = Long.parseLong(activity.meterData
				.get("meterreadingloreading"));

		if ((activity.dateField.getText().toString() == null)
				|| (activity.dateField.getText().toString().trim().equals(""))) {
			new DialogHelper()
					.showMessageDialog(activity,
							"Meter Reading Date: The date should nt be empty.");
		} else {
			// E-mail is optional: only a non-blank address that fails the pattern is rejected.
			if ((activity.emailField.getText().toString() != null)
					&& (!activity.emailField.getText().toString().trim()
							.equals("")) && (!emailValid)) {
				new DialogHelper().showMessageDialog(activity,
						"E-mail Address: Invalid e-mail address format.");
				activity.emailField.requestFocus();
			} else {
				if ((activity.buffer.toString().trim() == null)
						|| (activity.buffer.toString().trim().equals(""))) {
					new DialogHelper()
							.showMessageDialog(activity,
									"Meter Reading: A meter reading must be entered.");
					activity.digitFields[0].requestFocus();
				} else {
					// Only leading gaps are removed, so inner and trailing gaps are rejected: "1 3"
					// and "13 " fail, while " 13" passes.
					if (mtrNoRead.toString().replaceAll("^ +", "").contains(" ")) {
						new DialogHelper()
								.showMessageDialog(
										activity,
										"Meter Reading: Invalid meter reading format for account.");
						activity.digitFields[0].requestFocus();
					} else {
						// Reading outside the expected range needs the Override checkbox
						if ((loReading < hiReading)
								&& ((mtrReading <= loReading || mtrReading >= hiReading))
								&& (!activity.overrideCheck.isChecked())) {
							// Example: with lo 100 and hi 200, the readings 100, 200 and 50 land
							// here, while 150 does not. The layout change happens only on the
							// first hit. While the static readingActive is true, later hits simply
							// return.
							if (!MeterRead_xlarge.readingActive) {
								activity.editMessageView.setVisibility(View.VISIBLE);
								activity.editMessageView
										.setText("The reading you entered for Account "
												+ activity.memberSep
												+ " is not within the "
												+ "range for the meter's normal usage pattern. "
												+ "Please verify that the reading is correct, "
												+ "and then click the Override checkbox for the Account before proceeding.");
								activity.overrideCheck.setVisibility(View.VISIBLE);
								// Moves the submit button from the root layout into the meter data
								// layout, below the message and aligned with the Override
								// checkbox. The cast requires RelativeLayout params.
								RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) activity.submitButton
										.getLayoutParams());
								params.addRule(RelativeLayout.BELOW,
										R.id.editMsg);
								params.addRule(RelativeLayout.ALIGN_BASELINE,
										R.id.override);
								params.leftMargin = (int) (270 * activity.displayDensity);
								activity.submitButton.setLayoutParams(params);
								// The button is removed before it is added, because a view can
								// have only one parent.
								activity.rootLayout.removeView(activity.submitButton);
								activity.meterDataLayout
										.addView(activity.submitButton);
								MeterRead_xlarge.readingActive = true;
								activity.digitFields[0].requestFocus();
							}
							return;
						}
						// Range that wraps around the meter's maximum
						if ((loReading > hiReading)
								&& (mtrReading < loReading)
								&& (mtrReading > hiReading)
								&& (!activity.overrideCheck.isChecked())) {
							// Wrapped example: with lo 9900 and hi 100, a reading of 5000 lands
							// here, while 9950, 50 and both bounds pass.
							if (!MeterRead_xlarge.readingActive) {
								activity.editMessageView.setVisibility(View.VISIBLE);
								activity.editMessageView
										.setText("The reading you entered for Account "
												+ activity.memberSep
												+ " is not within the "
												+ "range for the meter's normal usage pattern. "
												+ "Please verify that the reading is correct, "
												+ "and then click the Override checkbox for the Account before proceeding.");
								activity.overrideCheck.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) activity.submitButton
										.getLayoutParams());
								params.addRule(RelativeLayout.BELOW,
										R.id.editMsg);
								params.addRule(RelativeLayout.ALIGN_BASELINE,
										R.id.override);
								params.leftMargin = (int) (270 * activity.displayDensity);
								activity.submitButton.setLayoutParams(params);
								activity.rootLayout.removeView(activity.submitButton);
								activity.meterDataLayout
										.addView(activity.submitButton);
								MeterRead_xlarge.readingActive = true;
								activity.digitFields[0].requestFocus();
							}
							return;
						}
						// This point is reached only when every check has passed. When lo equals
						// hi, neither range check applies.
						new UpdateReadingTask(activity).execute();
					}
				}
			}
		}
	}
}
