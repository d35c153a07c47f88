/*
 * Checks the e-bill form's four e-mail fields when submit is clicked and, if every check passes,
 * starts an EBillRequestTask for UpdateEbilldetails. Each failure puts one message in an
 * AlertDialog whose OK button uses DismissDialogListener4 and moves focus to that field. The
 * checks run in a fixed order, so only the first problem is reported. E-mail 1 and its
 * confirmation are required; e-mail 2 is optional, but once either of its fields is filled, both
 * must match the pattern and be equal.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.view.View;

import com.solvotor.smartapps.tasks.EBillRequestTask;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmailSubmitListener implements View.OnClickListener {
	
	
	final EBillFragment fragment;

	EmailSubmitListener(final EBillFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The message must already be set on the builder; show() creates and shows a new dialog on
	 * each call.
	 */
	private void showValidationError() {
		
	    fragment.dialogBuilder.setNeutralButton("OK", new DismissDialogListener4(this));
		fragment.dialogBuilder.show();
	}
	
	@Override
	public void onClick(View v) {
					
		String email1 = fragment.email1Input.getText().toString().trim();
		String email2 = fragment.email2Input.getText().toString().trim();
		String confirmEmail1 = fragment.confirmEmail1Input.getText().toString().trim();
		String confirmEmail2 = fragment.confirmEmail2Input.getText().toString().trim();

		// A new builder for each click, so no message or button from an earlier click carries
		// over.
		fragment.dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
		String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
		fragment.emailPattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);

		//Email 1
		Matcher m1 = fragment.emailPattern.matcher(email1);
		
		//Confirm Email 1
		Matcher m2 = fragment.emailPattern.matcher(confirmEmail1);
		
		//Email 2
		Matcher m3 = fragment.emailPattern.matcher(email2);
		
		//Confirm Email 2
		Matcher m4 = fragment.emailPattern.matcher(confirmEmail2);
		
		boolean m1Matches = m1.matches();
		boolean m2Matches = m2.matches();
		boolean m3Matches = m3.matches();
		boolean m4Matches = m4.matches();
			
			if (!(email1 != null && email1.length() > 0)) {
				fragment.dialogBuilder.setMessage("E-Mail 1: The required field is empty.");
				showValidationError();
				fragment.email1Input.requestFocus();
			} else if (email1.length() > 0 && !m1Matches) {
				fragment.dialogBuilder.setMessage("E-Mail 1: Invalid e-mail address format.");
				showValidationError();
				fragment.email1Input.requestFocus();
			} else if (!(confirmEmail1 != null && confirmEmail1.length() > 0)) {
				fragment.dialogBuilder.setMessage("Confirm E-Mail 1: The required field is empty.");
				showValidationError();
				fragment.confirmEmail1Input.requestFocus();
			} else if (confirmEmail1.length() > 0 && !m2Matches) {
				fragment.dialogBuilder.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
				showValidationError();
				fragment.confirmEmail1Input.requestFocus();
			} else if (!email1.equals(confirmEmail1)) {
				fragment.dialogBuilder.setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
				showValidationError();
				fragment.confirmEmail1Input.requestFocus();
			} else if (email2.length() > 0 && !m3Matches) {
				fragment.dialogBuilder.setMessage("E-Mail 2: Invalid e-mail address format.");
				showValidationError();
				fragment.email2Input.requestFocus();
			} else if (email2.length() > 0 && !(confirmEmail2 != null && confirmEmail2.length() > 0)) {
				fragment.dialogBuilder.setMessage("Confirm E-Mail 2: The required field is empty.");
				showValidationError();
				fragment.confirmEmail2Input.requestFocus();
			} else if (confirmEmail2.length() > 0 && !m4Matches) {
				fragment.dialogBuilder.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
				showValidationError();
				fragment.confirmEmail2Input.requestFocus();
			} else if (confirmEmail2.length() > 0 && !(email2 != null && email2.length() > 0)) {
				fragment.dialogBuilder.setMessage("E-Mail 2: The required field is empty.");
				showValidationError();
				fragment.email2Input.requestFocus();
			} else if (email2.length() > 0 && confirmEmail2.length() > 0 && !email2.equals(confirmEmail2)) {
				fragment.dialogBuilder.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
				showValidationError();
				fragment.confirmEmail2Input.requestFocus();
			}
			else {
				
				HashMap params = new HashMap();
				params.put("mbrsep", fragment.memberSeparator);
				params.put("notificationtype", "E-BILL");
				// The selected spinner label is mapped back to its code through billCodes; a label
				// with no entry sends null.
				params.put("billcode", fragment.billCodes.get( fragment.suffixSpinner.getSelectedItem() ) );
				params.put("position", fragment.position);
				// Sends the trimmed values validated above.
				params.put("email1",email1);
				params.put("email2",email2);
				
				// methodName is a static field on the task class and is set before the task is
				// built and run.
				EBillRequestTask.methodName = "UpdateEbilldetails";
				new EBillRequestTask(fragment.getActivity(), params).execute();
				
			}
	}
	
}
