/*
 * Validates the e-bill screen's two e-mail pairs on click and, when they pass, sends an
 * UpdateEbilldetails request with notification type E-BILL through EBillRequestTask. Each click
 * replaces the screen's dialogBuilder and emailPattern, and showErrorDialog shows whatever message
 * the failing branch has just set. Only the first failed check is reported, and focus moves to
 * that field. E-Mail 1 and its confirmation are required and must match; the second pair may be
 * left fully empty, but if either field has text, both must be valid and equal.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.view.View;

import com.solvotor.smartapps.tasks.EBillRequestTask;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EbillEmailValidationListener implements View.OnClickListener {

	// Member variables
	final Ebill_xlarge ebillScreen;

	// Constructor
	EbillEmailValidationListener(Ebill_xlarge ebillScreen) {

		this. ebillScreen = ebillScreen;

	}

	/**
	 * Relies on onClick having already set a message on dialogBuilder; it only attaches the OK
	 * button and shows the dialog.
	 */
	private void showErrorDialog() {

		//Setup the button for the AlertDialog
		ebillScreen.dialogBuilder.setNeutralButton("OK", new EbillDismissDialogListener(this));

		//Show the error dialog
		ebillScreen.dialogBuilder.show();

	}

	public void onClick(View view) {

		// Trimming makes whitespace-only input count as empty and strips spaces from the values
		// that are sent.
		String email1 = ebillScreen.email1Field.getText().toString().trim();
		String email2 = ebillScreen.email2Field.getText().toString().trim();
		String confirmEmail1 = ebillScreen.confirmEmail1Field.getText().toString().trim();
		String confirmEmail2 = ebillScreen.confirmEmail2Field.getText().toString().trim();

		// Create a new AlertDialog.Builder to display error messages.
		ebillScreen. dialogBuilder = new AlertDialog.Builder(ebillScreen);

		// Create the pattern of a valid e-mail address.
		ebillScreen.emailPattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);

		//set the matchers for all the four email strings.
		Matcher mat = ebillScreen.emailPattern.matcher(email1);
		Matcher mat1 = ebillScreen.emailPattern.matcher(confirmEmail1);
		Matcher mat2 = ebillScreen.emailPattern.matcher(email2);
		Matcher mat3 = ebillScreen.emailPattern.matcher(confirmEmail2);

		//set a boolean indication the result of match for each email string.
		boolean emailCheck = mat.matches();
		boolean confirmemailCheck = mat1.matches();
		boolean emailCheck2 = mat2.matches();
		boolean confirmemailCheck2 = mat3.matches();

		//Validate the entered e-mail addresses.
		//First set of fields E-Mail1 and Confirm E-Mail1
		if (email1 == null || email1.length() <= 0) {

			// Order of the first-pair checks: empty, format, confirm empty, confirm format, then
			// equality.
			ebillScreen.dialogBuilder.setMessage("E-Mail 1: The required field is empty.");
			showErrorDialog();
			ebillScreen.email1Field.requestFocus();

		} else if (email1.length() > 0 && emailCheck == false ) {

			ebillScreen.dialogBuilder.setMessage("E-Mail 1: Invalid e-mail address format.");
			showErrorDialog();
			ebillScreen.email1Field.requestFocus();

		} else if (confirmEmail1 == null || confirmEmail1.length() <= 0) {

			ebillScreen.dialogBuilder.setMessage("Confirm E-Mail 1: The required field is empty.");
			showErrorDialog();
			ebillScreen.confirmEmail1Field.requestFocus();

		} else if (confirmEmail1.length () > 0 && confirmemailCheck == false ) {

			ebillScreen.dialogBuilder.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
			showErrorDialog();
			ebillScreen.confirmEmail1Field.requestFocus();

		} else if (!(email1.equals(confirmEmail1))) {

			// Equality is case-sensitive, so addresses differing only in letter case are reported
			// as not the same.
			ebillScreen.dialogBuilder.setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
			showErrorDialog();
			ebillScreen.confirmEmail1Field.requestFocus();

		//Second set of fields E-Mail2 and Confirm E-Mail2
		} else if (email2.length() > 0 && emailCheck2 == false) {

			// If both second-pair fields are empty, none of the following branches fire and the
			// request is sent.
			ebillScreen.dialogBuilder.setMessage("E-Mail 2: Invalid e-mail address format.");
			showErrorDialog();
			ebillScreen.email2Field.requestFocus();

		} else if (email2.length() > 0 && (confirmEmail2 == null || confirmEmail2.length() <= 0)) {

			ebillScreen.dialogBuilder.setMessage("Confirm E-Mail 2: The required field is empty.");
			showErrorDialog();
			ebillScreen.confirmEmail2Field.requestFocus();

		} else if (confirmEmail2.length() > 0 && confirmemailCheck2 == false) {

			ebillScreen.dialogBuilder.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
			showErrorDialog();
			ebillScreen.confirmEmail2Field.requestFocus();

		} else if(confirmEmail2.length() > 0 && (email2 == null || email2.length() <= 0 ) ) {

			// Reached only when the confirm value is well formed, so a malformed confirm value
			// without an E-Mail 2 is reported as a format error instead.
			ebillScreen.dialogBuilder.setMessage("E-Mail 2: The required field is empty.");
			showErrorDialog();
			ebillScreen.email2Field.requestFocus();

		} else if (email2.length() > 0 && confirmEmail2.length() > 0 && !(email2.equals(confirmEmail2))) {

			ebillScreen.dialogBuilder.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
			showErrorDialog();
			ebillScreen.confirmEmail2Field.requestFocus();

		} else {

			// email2 may be empty here and is then sent as an empty string.
			HashMap<String, Object> parameters = new HashMap<String, Object>();

			parameters.put("mbrsep", ebillScreen.memberSeparator6);
			parameters.put("notificationtype", "E-BILL");
			parameters.put("billcode", ebillScreen.typeLabels.get(ebillScreen.suffixSpinner.getSelectedItem()));
			parameters.put("position", ebillScreen.position);
			parameters.put("email1", email1);
			parameters.put("email2", email2);

			// methodName is a static field shared by all EBillRequestTask instances, so it is set
			// right before the task is created.
			EBillRequestTask.methodName = "UpdateEbilldetails";
			new EBillRequestTask(ebillScreen, parameters).execute();

		}

	}

}
