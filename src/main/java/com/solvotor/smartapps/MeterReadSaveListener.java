/*
 * Validates a meter reading entry on the meter reading form and, when it passes, starts
 * MeterReadingUploadTask for that form. onClick joins the dial fields into form.readingBuffer and
 * reads the low and high bounds from the static MeterReadingFragment.readingCache. It then tests
 * the read date, the e-mail, the reading and the dial layout in that order, showing one
 * DialogHelper message for the first failure. A reading outside the bounds shows an inline warning
 * and the override checkbox instead of submitting; once override is ticked, the same click path
 * reaches the upload.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.RelativeLayout;

import com.solvotor.smartapps.ui.DialogHelper;

import java.util.regex.Pattern;

@SuppressWarnings("rawtypes")
class MeterReadSaveListener implements View.OnClickListener {

	final MeterReadingFragment form;

	/**
	 * Both bounds are parsed from readingCache on every click; both keys must hold numeric
	 * strings, since Long.parseLong throws otherwise.
	 */
	long highReading;
	long lowReading;

	MeterReadSaveListener(MeterReadingFragment form) {
		this.form = form;
	}

	@SuppressWarnings("rawtypes")
	public void onClick(View view) {

		// The e-mail must have a dotted domain ending in 2 to 10 letters, matched
		// case-insensitively, and the format is only enforced when the field is not blank.
		String eMailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
		Pattern email = Pattern.compile(eMailPattern, Pattern.CASE_INSENSITIVE);
		boolean flag = email.matcher(form.emailField.getText().toString())
				.matches();
		// Rebuilt from the current dials on every click, so digits from an earlier attempt never
		// carry over; sb keeps one blank per empty dial, so dials "", "4", "", "7" give "47" here
		// and " 4 7" in sb.
		form.readingBuffer = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < form.dialCount; i++) {
			form.readingBuffer.append(form.dialFields[i].getText().toString());
			if (form.dialFields[i].getText().toString() == null
					|| form.dialFields[i].getText().toString().trim().equals(""))
				sb.append(" ");
			else
				sb.append(form.dialFields[i].getText());
		}
		// Stays 0 when the joined digits do not parse, for example a value beyond Long.MAX_VALUE,
		// and the range checks below then compare 0 with the bounds.
		long reading = 0;
		try {
			reading = Long.parseLong(form.readingBuffer.toString());
		} catch (Exception e) {}
		

		highReading = Long.parseLong((String) MeterReadingFragment.readingCache
				.get("meterreadinghireading"));
		lowReading = Long.parseLong((String) MeterReadingFragment.readingCache
				.get("meterreadingloreading"));
		// The checks run in this order and only the first failure is reported, so an empty date is
		// reported even when the reading is also missing.
		if (MeterReadingFragment.dateField.getText().toString() == null
				|| MeterReadingFragment.dateField.getText().toString().trim().equals("")) {
			DialogHelper messageDialog = new DialogHelper();
			messageDialog.showMessageDialog(form.getActivity(),
					"Read Date: The date should nt be empty.");
		} else if (form.emailField.getText().toString() != null
				&& !form.emailField.getText().toString().trim()
						.equals("") && !flag) {
			DialogHelper messageDialog = new DialogHelper();
			messageDialog.showMessageDialog(form.getActivity(),
					"E-mail Address: Invalid e-mail address format.");
			form.emailField.requestFocus();
		} else if (form.readingBuffer.toString().trim() == null
				|| form.readingBuffer.toString().trim().equals("")) {

			DialogHelper messageDialog = new DialogHelper();

			messageDialog.showMessageDialog(form.getActivity(),
					"Meter Reading: A meter reading must be entered.");
			form.dialFields[0].requestFocus();
		} else if (sb.toString().replaceAll("^ +", "").contains(" ")) {
			// an empty dial after a filled one leaves a blank inside or at the end of the reading
			DialogHelper messageDialog = new DialogHelper();
			messageDialog
					.showMessageDialog(form.getActivity(),
							"Meter Reading: Invalid meter reading format for account.");
			form.dialFields[0].requestFocus();
		} else if ((lowReading < highReading)
				&& ((reading <= lowReading || reading >= highReading) && !form.overrideCheck
						.isChecked())) {

			// With low below high the reading must lie strictly between them: low 100 and high 500
			// accept 101 to 499 and flag 100, 500 or 600. form.flag makes the warning and button
			// move happen once, because a second addView would throw while the button already has
			// a parent; later out-of-range clicks without override do nothing.
			if (!form.flag) {

				form.editMsgView.setVisibility(View.VISIBLE);
				form.editMsgView
						.setText("The reading you entered for Account "
								+ form.mbrSep
								+ " is not within the range for the meter's normal usage pattern. Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");

				form.overrideCheck.setVisibility(View.VISIBLE);

				// move the submit button next to the override checkbox
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) form.submitButton
						.getLayoutParams();
				// These rules pin the button below the message and beside the override checkbox,
				// inside meterBoxesContainer where it is re-added.
				lp.addRule(RelativeLayout.BELOW, R.id.editMsg);
				lp.addRule(RelativeLayout.ALIGN_BASELINE, R.id.override);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.override);
				lp.leftMargin = 20;
				form.submitButton.setLayoutParams(lp);
				form.buttonsLayout.removeView(form.submitButton);
				form.meterBoxesContainer.addView(form.submitButton);
				form.dialFields[0].requestFocus();
				form.flag = true;
			}

		} else if ((lowReading > highReading)
				&& (reading < lowReading
						&& reading > highReading && !form.overrideCheck
							.isChecked())) {

			// With low above high, only readings strictly between high and low are flagged: low
			// 900 and high 100 flag 500 but accept 50 or 950. When low equals high neither range
			// test applies and the reading is submitted.
			if (!form.flag) {
				form.editMsgView.setVisibility(View.VISIBLE);
				form.editMsgView
						.setText("The reading you entered for Account "
								+ form.mbrSep
								+ " is not within the range for the meter's normal usage pattern. Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");

				form.overrideCheck.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) form.submitButton
						.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, R.id.editMsg);
				lp.addRule(RelativeLayout.ALIGN_BASELINE, R.id.override);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.override);
				lp.leftMargin = 20;
				form.submitButton.setLayoutParams(lp);
				form.buttonsLayout.removeView(form.submitButton);
				form.meterBoxesContainer.addView(form.submitButton);
				form.dialFields[0].requestFocus();
				form.flag = true;
			}

		} else {

			// Reached once all earlier checks pass; a ticked override lets an out-of-range reading
			// through.
			new MeterReadingUploadTask(form)
					.execute(new Long[0]);

		}

	}

}
